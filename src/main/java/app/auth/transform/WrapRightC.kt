package app.auth.transform

import io.reactivex.functions.Function
import w.b.a

object WrapRightC : Function<Any, Any> {

  /**
   * Wraps each item in a.b, matching the a.b branch of EitherSingleMapper.
   */
  override fun apply(it: Any): Any = a.b(it)
}
