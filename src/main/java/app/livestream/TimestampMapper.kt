package app.livestream

import app.streaming.LivestreamEvent2.ConnectionSuccess
import io.reactivex.functions.Function

object TimestampMapper : Function<ConnectionSuccess, Long> {
    /**
     * Ignores the event's own time; uses the wall clock at mapping time.
     */
    override fun apply(t: ConnectionSuccess) = System.currentTimeMillis()
}
