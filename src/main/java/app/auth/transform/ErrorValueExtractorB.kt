package app.auth.transform

import io.reactivex.functions.Function
import w.b.t
import w.b.v_2

object ErrorValueExtractorB : Function<t<Any>, Any> {

  /**
   * The cast throws ClassCastException unless result is a v_2, so filter first.
   */
  override fun apply(result: t<Any>): Any =
      (result as v_2<Any>).h
}
