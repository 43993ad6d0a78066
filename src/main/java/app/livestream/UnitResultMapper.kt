package app.livestream

import io.reactivex.functions.Function

object UnitResultMapper : Function<Long, Any> {
    /**
     * Behaves exactly like UnitMapper: every value becomes TimerEvent.Tick.
     */
    override fun apply(t: Long): Any {
        return TimerEvent.Tick
    }
}
