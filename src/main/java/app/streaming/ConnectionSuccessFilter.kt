/*
 * Matches by type alone, so any ConnectionSuccess passes whatever its isInitialConnection flag or
 * start time.
 */
package app.streaming

import io.reactivex.functions.Predicate

/** Predicates for "connection success" events. */
object ConnectionSuccessFilter : Predicate<Any> {
    override fun test(networkState: Any): Boolean {
        return networkState is RtmpEvent.ConnectionSuccess
    }
}
