package app.auth.transform

import io.reactivex.Flowable
import io.reactivex.functions.Function
import w.b.a

class EitherFlowableMapper(private val mapper: (Any?) -> Flowable<Any>) :
    Function<Any, Flowable<*>> {

  /**
   * The cast throws unless result is an a. An a.a_2 becomes a one-item Flowable, and mapper is
   * never called.
   */
  override fun apply(result: Any): Flowable<*> =
      when (val either = result as a<*, *>) {
        is a.b ->
          mapper(either.h).map(WrapRightB)
        is a.a_2 ->
          Flowable.just(a.a_2(either.h))
      }
}
