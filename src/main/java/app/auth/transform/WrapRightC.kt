package app.auth.transform

import arrow.core.Either
import io.reactivex.functions.Function

object WrapRightC : Function<Any, Any> {

  /**
   * Wraps each item in a.b, matching the a.b branch of EitherSingleMapper.
   */
  override fun apply(it: Any): Any = Either.Right(it)
}
