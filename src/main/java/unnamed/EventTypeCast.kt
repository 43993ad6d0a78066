package unnamed

import app.streaming.LivestreamEvent2
import io.reactivex.functions.Function

/**
 * The casts that follow EventTypeFilter's filters: stream started and connection success are
 * ConnectionSuccess events, stream ended is Disconnected.
 */
object EventTypeCast {
    @JvmField
    val STREAM_STARTED = Function<Any, LivestreamEvent2.ConnectionSuccess> { it as LivestreamEvent2.ConnectionSuccess }
    @JvmField
    val CONNECTION_SUCCESS = Function<Any, LivestreamEvent2.ConnectionSuccess> { it as LivestreamEvent2.ConnectionSuccess }
    @JvmField
    val STREAM_ENDED = Function<Any, LivestreamEvent2.Disconnected> { it as LivestreamEvent2.Disconnected }
}
