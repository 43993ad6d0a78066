/*
 * Ignores each tick's value and returns session.timer in milliseconds minus elapsedMillis, so
 * 90000 minus 30000 gives 60000.
 */
package app.livestream

import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class RemainingTimeMapper constructor(
    val session: LivestreamSession,
    val elapsedMillis: Long
) : Function<Long, Long> {

    override fun apply(t: Long): Long {
        return session.timer[TimeUnit.MILLISECONDS] - elapsedMillis
    }
}
