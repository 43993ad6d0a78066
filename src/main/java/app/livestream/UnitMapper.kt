/*
 * Replaces every tick value with the single TimerEvent.Tick marker, dropping the count.
 */
package app.livestream

import io.reactivex.functions.Function

object UnitMapper : Function<Long, Any> {
    override fun apply(t: Long): Any {
        return TimerEvent.Tick
    }
}
