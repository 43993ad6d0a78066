/*
 * Casts each item to RtmpEvent.ConnectionSuccess, and any other type throws ClassCastException.
 */
package app.streaming

import io.reactivex.functions.Function

object ConnectionSuccessMapper : Function<Any, Any> {
    override fun apply(networkState: Any): RtmpEvent.ConnectionSuccess {
        return networkState as RtmpEvent.ConnectionSuccess
    }
}
