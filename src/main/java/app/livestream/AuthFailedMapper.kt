/*
 * Turns an auth error, paired with its stream details, into a Connection/AuthFailed event record.
 */
package app.livestream

import app.livestream.model.LivestreamDetails
import app.streaming.RtmpEvent
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamEventMetadata
import io.reactivex.functions.Function

class AuthFailedMapper(val factory: LivestreamAnalytics) :
    Function<Pair<RtmpEvent.AuthError, LivestreamDetails>, LivestreamEventMetadata> {
    
    override fun apply(pair: Pair<RtmpEvent.AuthError, LivestreamDetails>): LivestreamEventMetadata {
        val (authError, livestreamData) = pair
        // The stream is identified by its publish URL, rtmpLink plus "/" plus the stream key.
        val stream = livestreamData.buildPublishUrl()
        // A null rtmpUsername appears in this text as "null".
        val description = "Auth failed for user: ${livestreamData.rtmpUsername}"
        // Whether the failure came on the initial connection is passed through into the event
        // params.
        val params = factory.createEventParams(
            authError.isInitialConnection,
            livestreamData,
            explicitDescription = description
        )
        return LivestreamEventMetadata(stream, "Connection", "AuthFailed", params)
    }
}
