package app.livestream

import app.livestream.model.LivestreamDetails
import com.qualarel.zumbaanywhere.firebase.db.model.EventParams
import io.reactivex.disposables.Disposable

/**
 * What the stream's event mappers and the presenter need from the analytics side
 * (LivestreamController): the event params of a connection event, the subscriptions to dispose,
 * and release, which saves a manual Disconnected event.
 */
interface LivestreamAnalytics {
    val disposable: Disposable

    /**
     * Whether the stream details have arrived.
     */
    val state: AnalyticsState

    fun eventParams(
            isInitialConnection: Boolean,
            details: LivestreamDetails,
            wasManuallyDisconnected: Boolean?,
            explicitDescription: String?): EventParams

    fun release()
}

/**
 * explicitDescription is the message the event carries (e.g. the auth failure text).
 */
fun LivestreamAnalytics.createEventParams(
        isInitialConnection: Boolean,
        details: LivestreamDetails,
        wasManuallyDisconnected: Boolean? = null,
        explicitDescription: String? = null): EventParams =
        eventParams(isInitialConnection, details, wasManuallyDisconnected, explicitDescription)

class AnalyticsState(details: LivestreamDetails?) {
    val streamDetails = DetailsState(details)

    class DetailsState(val details: LivestreamDetails?) {
        val isPresent: Boolean get() = details != null
    }
}
