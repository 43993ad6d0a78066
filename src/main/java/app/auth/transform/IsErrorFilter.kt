package app.auth.transform

import io.reactivex.functions.Predicate
import w.b.t

object IsErrorFilter : Predicate<t<*>> {

  /**
   * Keeps only results whose c() is true.
   */
  override fun test(result: t<*>): Boolean = result.c()
}
