package app.auth.transform

import io.reactivex.functions.Function

object ValueMapper : Function<Any, Any> {

  /**
   * Adapts v.u.a.q to an Rx Function. The input type is not checked here.
   */
  override fun apply(value: Any): Any = v.u.a.q(value)
}
