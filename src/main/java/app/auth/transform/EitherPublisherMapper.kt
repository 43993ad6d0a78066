package app.auth.transform

import arrow.core.Either
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

class EitherPublisherMapper(private val mapper: (Any?) -> Publisher<*>) :
    Function<Any, Publisher<*>> {

  /**
   * The Either.Right branch returns mapper's Publisher unwrapped, unlike the other Either mappers.
   */
  override fun apply(apiResult: Any): Publisher<*> =
      when (val either = apiResult as Either<*, *>) {
        is Either.Right ->
          mapper(either.b)
        is Either.Left ->
          Flowable.just(Either.Left(either.a))
      }
}
