package app.auth.transform

import io.reactivex.functions.Predicate
import w.b.t

object IsSuccessFilter : Predicate<t<*>> {

  /**
   * Keeps only results whose b() is true and drops the rest.
   */
  override fun test(result: t<*>): Boolean = result.b()
}
