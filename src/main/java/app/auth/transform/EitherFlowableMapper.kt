package app.auth.transform

import arrow.core.Either
import io.reactivex.Flowable
import io.reactivex.functions.Function

class EitherFlowableMapper(private val mapper: (Any?) -> Flowable<Any>) :
    Function<Any, Flowable<*>> {

  /**
   * The cast throws unless result is an Either. An Either.Left becomes a one-item Flowable, and mapper is
   * never called.
   */
  override fun apply(result: Any): Flowable<*> =
      when (val either = result as Either<*, *>) {
        is Either.Right ->
          mapper(either.b).map(WrapRight)
        is Either.Left ->
          Flowable.just(Either.Left(either.a))
      }
}
