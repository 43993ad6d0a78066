/*
 * Ends the stream once a delayed stop request outlasts its delay without a resume signal, then
 * logs it.
 */
package app.streaming

import app.network.error.logDiscarded
import io.reactivex.functions.Consumer

internal class StoppedStreamAfterDelayHandler(private val manager: LivestreamManager) : Consumer<Unit> {

    override fun accept(unit: Unit) {
        manager.stopStream()
        logDiscarded("LivestreamManager", "Stopped stream after delay")
    }
}
