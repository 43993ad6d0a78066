package app.auth.transform

import arrow.core.None
import arrow.core.Option
import io.reactivex.functions.Function

object SuccessCaster : Function<Option<*>, Any> {

  /**
   * This throws ClassCastException unless result is None, and returns the same object.
   */
  override fun apply(result: Option<*>): Any =
      result as None
}
