/*
 * Rx predicate that lets only true values through and drops false ones.
 */
package app.auth.transform

import io.reactivex.functions.Predicate

object IsTrueFilter : Predicate<Boolean> {

  override fun test(it: Boolean): Boolean = it
}
