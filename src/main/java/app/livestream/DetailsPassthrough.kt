/*
 * Maps every network-available event to the fixed details given at construction and ignores the
 * event itself.
 */
package app.livestream

import app.livestream.model.LivestreamDetails
import app.network.NetworkEvent
import io.reactivex.functions.Function

class DetailsPassthrough(private val details: LivestreamDetails) : Function<NetworkEvent.Available, LivestreamDetails> {
    override fun apply(t: NetworkEvent.Available) = details
}
