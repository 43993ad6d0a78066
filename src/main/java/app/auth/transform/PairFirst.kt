/*
 * Rx function that takes the first element from a value-and-flag pair.
 */
package app.auth.transform

import io.reactivex.functions.Function

object PairFirst : Function<Pair<Any, Boolean>, Any> {

  override fun apply(t: Pair<Any, Boolean>): Any = t.first
}
