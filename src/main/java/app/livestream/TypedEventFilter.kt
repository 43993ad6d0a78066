package app.livestream

import app.streaming.RtmpEvent
import io.reactivex.functions.Predicate

object TypedEventFilter : Predicate<Any> {
    /**
     * Identical to EventTypeFilter. Both pass only ConnectionSuccess events.
     */
    override fun test(event: Any): Boolean {
        return event is RtmpEvent.ConnectionSuccess
    }
}
