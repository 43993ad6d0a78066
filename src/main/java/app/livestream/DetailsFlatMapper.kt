/*
 * For one set of stream details, builds a stream that re-emits those same details each time the
 * network monitor reports an available network.
 */
package app.livestream

import app.livestream.model.LivestreamDetails
import io.reactivex.Flowable
import io.reactivex.functions.Function

class DetailsFlatMapper(private val manager: LivestreamManager) : Function<LivestreamDetails, Flowable<LivestreamDetails>> {
    override fun apply(details: LivestreamDetails): Flowable<LivestreamDetails> {
        // Emits the details each time the network becomes available.
        val availableEvents = manager.networkStateManager.networkEvents
                .filter(NetworkAvailableFilter)
                .map(NetworkAvailableCast)
        // Other network event types never reach this map, because the filter before the cast drops
        // them.
        return availableEvents
                .map(DetailsPassthrough(details))
    }
}
