package app.livestream

import app.network.error.logDebug
import io.reactivex.functions.Consumer

/**
 * Logs the frame counters of a running stream with the class they belong to.
 */
class FramesStatsReporter(private val controller: LivestreamController) : Consumer<FramesStats> {
    override fun accept(stats: FramesStats) {
        logDebug("LiveStream", "Frames of class ${controller.manager.classId}: $stats")
    }
}
