/*
 * Rx predicate that keeps only pairs whose Boolean second element is true.
 */
package app.auth.transform

import io.reactivex.functions.Predicate

object PairSecondIsTrue : Predicate<Pair<Any, Boolean>> {

  override fun test(pair: Pair<Any, Boolean>): Boolean = pair.second
}
