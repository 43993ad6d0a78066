package app.auth.transform

import io.reactivex.Single
import io.reactivex.functions.Function
import w.b.a

class EitherSingleMapper(private val mapper: (Any?) -> Single<Any>) :
    Function<Any, Single<*>> {

  /**
   * The cast throws unless result is an a. An a.a_2 becomes Single.just, and mapper is never
   * called.
   */
  override fun apply(result: Any): Single<*> =
      when (val either = result as a<*, *>) {
        is a.b ->
          mapper(either.h).map(WrapRightC)
        is a.a_2 ->
          Single.just(a.a_2(either.h))
      }
}
