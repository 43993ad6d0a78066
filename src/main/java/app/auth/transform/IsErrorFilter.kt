package app.auth.transform

import arrow.core.Option
import io.reactivex.functions.Predicate

object IsErrorFilter : Predicate<Option<*>> {

  /**
   * Keeps only results whose isEmpty() is true.
   */
  override fun test(result: Option<*>): Boolean = result.isEmpty()
}
