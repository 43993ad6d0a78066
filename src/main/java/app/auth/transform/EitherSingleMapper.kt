package app.auth.transform

import arrow.core.Either
import io.reactivex.Single
import io.reactivex.functions.Function

class EitherSingleMapper(private val mapper: (Any?) -> Single<Any>) :
    Function<Any, Single<*>> {

  /**
   * The cast throws unless result is an Either. An Either.Left becomes Single.just, and mapper is never
   * called.
   */
  override fun apply(result: Any): Single<*> =
      when (val either = result as Either<*, *>) {
        is Either.Right ->
          mapper(either.b).map(WrapRight)
        is Either.Left ->
          Single.just(Either.Left(either.a))
      }
}
