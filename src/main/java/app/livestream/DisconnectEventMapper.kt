/*
 * Turns a failed-connection event paired with stream details into a LivestreamEventMetadata record
 * tagged "Connection" and "Disconnected", carrying the publish URL.
 */
package app.livestream

import app.livestream.model.LivestreamDetails
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamEventMetadata
import com.qualarel.zumbaanywhere.model.error.LiveStreamError
import io.reactivex.functions.Function

class DisconnectEventMapper constructor(val eventBuilder: LivestreamAnalytics) :
    Function<Any, Any> {

    override fun apply(value: Any): Any {
        // The input must be a Pair of ConnectionFailed and LivestreamDetails in that order; any
        // other shape throws ClassCastException.
        val pair = value as Pair<*, *>
        val event = pair.first as LiveStreamError.ConnectionFailed
        val details = pair.second as LivestreamDetails
        val url = details.buildPublishUrl()

        // The reason gets a fixed prefix, so reason "timeout" becomes "Disconnected. timeout".
        val eventParams =
            eventBuilder.createEventParams(event.isInitialConnection, details, false, "Disconnected. " + event.reason)

        return LivestreamEventMetadata(url, "Connection", "Disconnected", eventParams)
    }
}
