/*
 * Replaces a connection event with the wall-clock time at which it is mapped.
 */
package app.livestream

import app.streaming.RtmpEvent.ConnectionSuccess
import io.reactivex.functions.Function

object TimestampMapper : Function<ConnectionSuccess, Long> {
    override fun apply(t: ConnectionSuccess) = System.currentTimeMillis()
}
