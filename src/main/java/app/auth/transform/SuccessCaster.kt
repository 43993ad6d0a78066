package app.auth.transform

import io.reactivex.functions.Function
import w.b.s_2
import w.b.t

object SuccessCaster : Function<t<*>, Any> {

  /**
   * This throws ClassCastException unless result is s_2, and returns the same object.
   */
  override fun apply(result: t<*>): Any =
      result as s_2
}
