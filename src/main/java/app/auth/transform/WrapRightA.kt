package app.auth.transform

import arrow.core.Either
import io.reactivex.functions.Function

object WrapRightA : Function<Any, Any> {

  /**
   * Wraps each item in Either.Right, matching the Either.Right branch of EitherObservableMapper.
   */
  override fun apply(it: Any): Any = Either.Right(it)
}
