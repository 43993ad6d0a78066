package app.auth.transform

import io.reactivex.functions.Function
import w.b.a

object WrapRightB : Function<Any, Any> {

  /**
   * Wraps each item in a.b, matching the a.b branch of EitherFlowableMapper.
   */
  override fun apply(it: Any): Any = a.b(it)
}
