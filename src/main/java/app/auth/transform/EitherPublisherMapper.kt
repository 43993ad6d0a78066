package app.auth.transform

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import w.b.a

class EitherPublisherMapper(private val mapper: (Any?) -> Publisher<*>) :
    Function<Any, Publisher<*>> {

  /**
   * The a.b branch returns mapper's Publisher unwrapped, unlike the other Either mappers.
   */
  override fun apply(apiResult: Any): Publisher<*> =
      when (val either = apiResult as a<*, *>) {
        is a.b ->
          mapper(either.h)
        is a.a_2 ->
          Flowable.just(a.a_2(either.h))
      }
}
