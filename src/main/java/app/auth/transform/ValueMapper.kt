package app.auth.transform

import arrow.core.toOption
import io.reactivex.functions.Function

object ValueMapper : Function<Any, Any> {

  /**
   * Adapts toOption to an Rx Function. The input type is not checked here.
   */
  override fun apply(value: Any): Any = value.toOption()
}
