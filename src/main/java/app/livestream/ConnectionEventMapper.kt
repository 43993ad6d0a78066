/*
 * Turns a successful RTMP connection, paired with the stream details current at that moment, into
 * a "Connection" event record, and stores the connection start time on the controller first.
 */
package app.livestream

import app.livestream.model.LivestreamDetails
import app.streaming.RtmpEvent.ConnectionSuccess
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamEventMetadata
import io.reactivex.functions.Function

class ConnectionEventMapper(private val controller: LivestreamController) :
        Function<Pair<ConnectionSuccess, LivestreamDetails>, LivestreamEventMetadata> {
    override fun apply(pair: Pair<ConnectionSuccess, LivestreamDetails>): LivestreamEventMetadata {
        val (event, details) = pair

        // This must come before createEventParams below, which reads the field through
        // secondsConnected to fill connectedSeconds.
        controller.connectedAtMillis = event.startTimeMs
        // The first connection is named "Connected" and every later one "Reconnected".
        val eventName = when {
            event.isInitialConnection -> "Connected"
            else -> "Reconnected"
        }
        val url = details.buildPublishUrl()
        return LivestreamEventMetadata(
                url,
                "Connection",
                eventName,
                controller.createEventParams(
                        event.isInitialConnection,
                        details))
    }
}
