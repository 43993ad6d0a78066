/*
 * Logs a livestream failure to analytics as a "livestream_failed" event, tagged with the stream
 * host and a failure reason taken from the error type.
 */
package app.livestream

import app.error.AppError
import app.livestream.model.LivestreamDetails
import app.network.error.logDebug
import app.network.error.Utils.with as param
import com.qualarel.zumbaanywhere.model.error.LiveStreamError
import io.reactivex.functions.Consumer

class ConnectionFailureReporter(private val controller: LivestreamController) :
        Consumer<Pair<AppError, LivestreamDetails>> {
    override fun accept(t: Pair<AppError, LivestreamDetails>) {
        val error = t.first
        val details = t.second

        // Only ConnectionFailed and RtmpConnectionError carry their own reason. A null
        // RtmpConnectionError reason and any other error type fall back to fixed strings.
        val failReason = when (error) {
            is LiveStreamError.ConnectionFailed -> error.reason
            is LiveStreamError.AuthError -> "AuthError"
            is LiveStreamError.RtmpConnectionError -> error.reason ?: "Unknown RtmpConnectionError"
            else -> "Unknown"
        }
        logDebug("LiveStream", "Connection failed, reason: $failReason")
        val hostName = details.hostName
        // The host comes from the details paired with the error, not from the controller's stored
        // details.
        controller.analytics.logEvent("Livestream",
                "livestream_failed",
                listOf(param("stream_host", hostName),
                        param("stream_fail_reason", failReason)))
    }

}
