package app.livestream

import app.streaming.RtmpEvent
import io.reactivex.functions.Function

/**
 * The casts that follow EventTypeFilter's filters: stream started and connection success are
 * ConnectionSuccess events, stream ended is Disconnected.
 */
object EventTypeCast {
    @JvmField
    val STREAM_STARTED = Function<Any, RtmpEvent.ConnectionSuccess> { it as RtmpEvent.ConnectionSuccess }
    @JvmField
    val CONNECTION_SUCCESS = Function<Any, RtmpEvent.ConnectionSuccess> { it as RtmpEvent.ConnectionSuccess }
    @JvmField
    val STREAM_ENDED = Function<Any, RtmpEvent.Disconnected> { it as RtmpEvent.Disconnected }
}
