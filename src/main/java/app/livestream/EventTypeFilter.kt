/*
 * Supplies predicates for filtering RtmpEvent streams, its own test plus three shared instances
 * from InstanceOfMultiFilter.
 */
package app.livestream

import app.streaming.RtmpEvent
import io.reactivex.functions.Predicate
import app.livestream.InstanceOfMultiFilter

/**
 * Passes only ConnectionSuccess events.
 */
object EventTypeFilter : Predicate<Any> {
    override fun test(event: Any): Boolean {
        return event is RtmpEvent.ConnectionSuccess
    }

    // The event types the controller's analytics wait for.
    @Suppress("UNCHECKED_CAST")
    val STREAM_STARTED = InstanceOfMultiFilter.firstInstance as Predicate<Any>
    @Suppress("UNCHECKED_CAST")
    val CONNECTION_SUCCESS = InstanceOfMultiFilter.secondInstance as Predicate<Any>
    @Suppress("UNCHECKED_CAST")
    val STREAM_ENDED = InstanceOfMultiFilter.thirdInstance as Predicate<Any>
}
