package app.auth.transform

import arrow.core.Option
import arrow.core.Some
import io.reactivex.functions.Function

object ErrorValueExtractor : Function<Option<Any>, Any> {

  /**
   * The cast throws ClassCastException unless result is a Some, so filter first.
   */
  override fun apply(result: Option<Any>): Any =
      (result as Some<Any>).t
}
