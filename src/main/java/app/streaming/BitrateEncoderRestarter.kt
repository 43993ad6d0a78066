package app.streaming

import bitrate.AdjusterBinding
import bitrate.NetworkMonitor
import io.reactivex.functions.Consumer

/**
 * Clears listener on the previous instance before a new one is created and linked to the
 * controller.
 */
internal class BitrateEncoderRestarter(private val manager: LivestreamManager) : Consumer<Any> {

    override fun accept(any: Any) {
        val adjuster = manager.bitrateController.adjuster
        adjuster.networkMonitor?.release()
        adjuster.networkMonitor?.listener = null
        val restarted = NetworkMonitor(adjuster.context)
        adjuster.networkMonitor = restarted
        restarted.listener = AdjusterBinding(adjuster)
    }
}
