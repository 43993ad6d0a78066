/*
 * Logs how long a stream lasted, measured from a connection timestamp in milliseconds up to now.
 */
package app.livestream

import app.network.error.Utils.with as param
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class StreamDurationReporter(private val controller: LivestreamController) : Consumer<Long> {
    override fun accept(t: Long) {
        val analytics = controller.analytics
        // toSeconds truncates. For example, a timestamp 90_500 ms in the past gives 90 seconds.
        val durationSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - t)
        analytics.logEvent("Livestream",
                "livestream_ended",
                listOf(param("stream_duration", durationSeconds)))
    }
}
