package app.livestream

import java.util.concurrent.TimeUnit

/**
 * A streaming session of a planned length; timer[unit] reads that length in the given unit.
 */
class LivestreamSession(private val plannedDurationMs: Long) {

    val timer = Timer()

    inner class Timer {
        operator fun get(unit: TimeUnit): Long = unit.convert(plannedDurationMs, TimeUnit.MILLISECONDS)
    }
}
