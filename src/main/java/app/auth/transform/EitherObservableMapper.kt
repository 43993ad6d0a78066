package app.auth.transform

import io.reactivex.Observable
import io.reactivex.functions.Function
import w.b.a

class EitherObservableMapper(private val mapper: (Any?) -> Observable<Any>) :
    Function<Any, Observable<*>> {

  /**
   * The cast throws unless apiResult is an a. Only a.b values reach mapper. An a.a_2 is rewrapped
   * without calling it.
   */
  override fun apply(apiResult: Any): Observable<*> =
      when (val either = apiResult as a<*, *>) {
        is a.b ->
          mapper(either.h).map(WrapRightA)
        is a.a_2 ->
          Observable.just(a.a_2(either.h))
      }
}
