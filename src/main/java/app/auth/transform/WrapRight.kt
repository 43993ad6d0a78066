package app.auth.transform

import arrow.core.Either
import io.reactivex.functions.Function

object WrapRight : Function<Any, Any> {

  /**
   * Wraps each item in Either.Right, matching the Either.Right branch of EitherObservableMapper,
   * EitherFlowableMapper and EitherSingleMapper.
   */
  override fun apply(it: Any): Any = Either.Right(it)
}
