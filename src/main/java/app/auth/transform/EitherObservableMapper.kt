package app.auth.transform

import arrow.core.Either
import io.reactivex.Observable
import io.reactivex.functions.Function

class EitherObservableMapper(private val mapper: (Any?) -> Observable<Any>) :
    Function<Any, Observable<*>> {

  /**
   * The cast throws unless apiResult is an Either. Only Either.Right values reach mapper. An Either.Left is rewrapped
   * without calling it.
   */
  override fun apply(apiResult: Any): Observable<*> =
      when (val either = apiResult as Either<*, *>) {
        is Either.Right ->
          mapper(either.b).map(WrapRight)
        is Either.Left ->
          Observable.just(Either.Left(either.a))
      }
}
