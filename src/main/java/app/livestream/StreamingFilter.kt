package app.livestream

import app.network.NetworkEvent
import io.reactivex.functions.Predicate

/**
 * Lets network events through only while a stream is running.
 */
class StreamingFilter(private val controller: LivestreamController) : Predicate<NetworkEvent> {
    override fun test(event: NetworkEvent): Boolean = controller.manager.livestream.isStreaming
}
