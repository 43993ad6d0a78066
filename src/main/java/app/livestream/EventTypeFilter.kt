package app.livestream

import app.livestream3.LivestreamEvent2
import io.reactivex.functions.Predicate

/**
 * Same test as TypedEventFilter: passes only ConnectionSuccess events.
 */
object EventTypeFilter : Predicate<Any> {
    override fun test(event: Any): Boolean {
        return event is LivestreamEvent2.ConnectionSuccess
    }
}
