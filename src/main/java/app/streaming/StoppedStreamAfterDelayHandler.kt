package app.streaming

import app.network.error.requireTag
import io.reactivex.functions.Consumer

/**
 * Reached only when the disconnect delay passed without a resume signal.
 */
internal class StoppedStreamAfterDelayHandler(private val manager: LivestreamManager) : Consumer<Unit> {

    override fun accept(unit: Unit) {
        manager.stopStream()
        requireTag("LivestreamManager", "Stopped stream after delay")
    }
}
