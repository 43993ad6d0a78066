/*
 * Passes only network-available events and drops every other network event.
 */
package app.livestream

import app.network.NetworkEvent
import io.reactivex.functions.Predicate

object NetworkAvailableFilter : Predicate<Any> {
    override fun test(t: Any): Boolean {
        return t is NetworkEvent.Available
    }
}
