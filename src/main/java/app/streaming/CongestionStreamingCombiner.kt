/*
 * Gives true only when the congestion flag and the readiness flag are both true.
 */
package app.streaming

import io.reactivex.functions.BiFunction

object CongestionStreamingCombiner : BiFunction<Any, Any, Any> {
    override fun apply(t1: Any, t2: Any): Boolean {
        return t1 as Boolean && t2 as Boolean
    }
}
