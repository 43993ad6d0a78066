/*
 * Passes only RtmpEvent.AuthError instances and drops every other event.
 */
package app.livestream

import app.streaming.RtmpEvent
import io.reactivex.functions.Predicate

object AuthErrorPredicate : Predicate<Any> {
    override fun test(t: Any): Boolean {
        return t is RtmpEvent.AuthError
    }
}
