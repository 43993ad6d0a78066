/*
 * Combines a value and a Boolean into a Pair, for zip-style Rx operators.
 */
package app.auth.transform

import io.reactivex.functions.BiFunction

class PairZipper : BiFunction<Any, Boolean, Any> {

  override fun apply(t1: Any, t2: Boolean): Any = Pair(t1, t2)
}
