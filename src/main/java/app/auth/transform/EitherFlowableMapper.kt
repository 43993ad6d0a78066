package app.auth.transform

import arrow.core.Either
import io.reactivex.Flowable
import io.reactivex.functions.Function

class EitherFlowableMapper(private val mapper: (Any?) -> Flowable<Any>) :
    Function<Any, Flowable<*>> {

  /**
   * The cast throws unless result is an a. An a.a_2 becomes a one-item Flowable, and mapper is
   * never called.
   */
  override fun apply(result: Any): Flowable<*> =
      when (val either = result as Either<*, *>) {
        is Either.Right ->
          mapper(either.b).map(WrapRightB)
        is Either.Left ->
          Flowable.just(Either.Left(either.a))
      }
}
