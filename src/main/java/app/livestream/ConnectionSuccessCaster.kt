/*
 * Narrows an item to RtmpEvent.ConnectionSuccess unchanged; other items throw ClassCastException.
 */
package app.livestream

import app.streaming.RtmpEvent
import io.reactivex.functions.Function

object ConnectionSuccessCaster : Function<Any, Any> {
    override fun apply(value: Any): Any {
        return value as RtmpEvent.ConnectionSuccess
    }
}
