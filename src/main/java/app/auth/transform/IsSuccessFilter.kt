package app.auth.transform

import arrow.core.Option
import io.reactivex.functions.Predicate

object IsSuccessFilter : Predicate<Option<*>> {

  /**
   * Keeps only results whose isDefined() is true and drops the rest.
   */
  override fun test(result: Option<*>): Boolean = result.isDefined()
}
