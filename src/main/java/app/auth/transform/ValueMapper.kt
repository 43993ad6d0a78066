package app.auth.transform

import arrow.core.toOption
import io.reactivex.functions.Function

object ValueMapper : Function<Any, Any> {

  /**
   * Adapts v.u.a.q to an Rx Function. The input type is not checked here.
   */
  override fun apply(value: Any): Any = value.toOption()
}
