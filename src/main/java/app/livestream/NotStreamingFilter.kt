/*
 * Passes details only while the livestream is not streaming. The details value itself is ignored.
 */
package app.livestream

import app.livestream.model.LivestreamDetails
import io.reactivex.functions.Predicate

class NotStreamingFilter(private val manager: LivestreamManager) : Predicate<LivestreamDetails> {
    override fun test(t: LivestreamDetails): Boolean {
        return !manager.livestream.isStreaming
    }
}
