/*
 * Connects the livestream manager's event, error, network and speed-test streams to analytics
 * events and saved connection events. Every subscription is created in init and added to one
 * CompositeDisposable, which is exposed as `disposable`. The controller registers itself as the
 * manager's analytics listener. It keeps the latest stream details and the connection start time,
 * and the mappers and reporters read these back through createEventParams and secondsConnected.
 * release saves a final "Disconnected" event built from the last details it saw.
 */
package app.livestream

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import app.analytics.Analytics
import app.livestream.model.LivestreamDetails
import app.network.NetworkEvent
import app.network.ConnectivityMonitor
import app.network.error.addTo
import app.network.error.onlySuccessFlowable
import app.network.error.takeLatestFromFlowable
import app.network.error.Utils.with as param
import app.network.error.toEither
import arrow.core.Either
import com.qualarel.zumbaanywhere.firebase.db.model.EventParams
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamEventCreator
import com.qualarel.zumbaanywhere.firebase.db.model.LivestreamEventMetadata
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.withLatestFrom
import app.streaming.ConnectionSuccessFilter
import app.streaming.ConnectionSuccessCaster as ConnectionSuccessCast
import io.reactivex.disposables.Disposable

class LivestreamController(
        val networkStateManager: ConnectivityMonitor,
        context: Context,
        @JvmField
        val analytics: Analytics,
        val manager: LivestreamManager,
        val eventCreator: LivestreamEventCreator) : LivestreamAnalytics {

    /**
     * Zero means no connection has been recorded, and secondsConnected then returns 0.
     * ConnectionEventMapper sets it from each connection event's start time.
     */
    var connectedAtMillis: Long = 0
    /**
     * Stays null until manager.streamDetails first emits. While it is null, release saves nothing
     * and state carries null.
     */
    var details: LivestreamDetails? = null
    val disposables = CompositeDisposable()
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    init {
        // Registered before any subscription is made.
        manager.analyticsListener = this

        // Save connection events together with the latest stream details
        val connectionSuccesses = manager.events
                .filter(ConnectionSuccessFilter)
                .map(ConnectionSuccessCast)
        // With withLatestFrom, a connection success that arrives before streamDetails has emitted
        // anything is dropped, not buffered.
        connectionSuccesses.withLatestFrom(manager.streamDetails)
                .map(ConnectionEventMapper(this))
                .toEither()
                .subscribe(ConsumerAdapter(LivestreamEventSaver(eventCreator)))
                .addTo(disposables)

        val connectionFailures = manager.events
                .filter(AuthErrorPredicate)
                .map(AuthErrorCaster)
        // Auth failures follow the same path as successes: mapped with the latest details, then
        // saved.
        connectionFailures.withLatestFrom(manager.streamDetails)
                .map(AuthFailedMapper(this))
                .toEither()
                .subscribe(ConsumerAdapter(LivestreamEventSaver(eventCreator)))
                .addTo(disposables)

        val notRecoverableErrors = manager.operationFailed
                .filter(ConnectionFailedFilter)
                .map(ConnectionFailedCaster)
        // These errors come from operationFailed rather than events, and they are saved through
        // SaveEventAdapter.
        notRecoverableErrors.withLatestFrom(manager.streamDetails)
                .map(DisconnectEventMapper(this))
                .toEither()
                .subscribe(ConsumerAdapter(SaveEventAdapter(eventCreator)))
                .addTo(disposables)

        // Connectivity at start and while streaming
        val initialConnectivity = networkStateManager.networkEvents.take(1)
        // networkEvents is subscribed to twice. The first subscription keeps only the first event,
        // and this one drops that event and filters the rest.
        val duringLivestreamConnectivity = networkStateManager.networkEvents
                .skip(1)
                .filter(StreamingFilter(this))
        initialConnectivity
                .subscribe(ConnectivityReporter(0, this)).addTo(disposables)
        duringLivestreamConnectivity
                .subscribe(ConnectivityReporter(1, this)).addTo(disposables)

        // Because of switchMap, each new connection success disposes the previous stats stream, so
        // frame stats only come from the latest connection.
        manager.events
                .filter(EventTypeFilter)
                .map(ConnectionSuccessCaster)
                .switchMap(StatsStreamFlatMapper(this))
                .filter(NonEmptyStatsFilter)
                .subscribe(FramesStatsReporter(this)).addTo(disposables)

        // replay(1).refCount() shares one upstream subscription among the three trackers below. It
        // replays the latest value to any later subscriber and disconnects once all of them are
        // gone.
        val streamDetails = manager.streamDetailsSource
                .onlySuccessFlowable()
                .replay(1).refCount()
        // Only the first details are tracked here.
        streamDetails.take(1)
                .subscribe(AnalyticsTracker(0, this)).addTo(disposables)
        manager.startStreamClicks.takeLatestFromFlowable(streamDetails)
                .subscribe(AnalyticsTracker(1, this)).addTo(disposables)
        manager.events
                .filter(EventTypeFilter.STREAM_STARTED)
                .map(EventTypeCast.STREAM_STARTED)
                .takeLatestFromFlowable(streamDetails)
                .subscribe(AnalyticsTracker(2, this)).addTo(disposables)

        // Stream time is measured from the connection until the stream ends
        val connectedAt = manager.events
                .filter(EventTypeFilter.CONNECTION_SUCCESS)
                .map(EventTypeCast.CONNECTION_SUCCESS)
                .map(TimestampMapper)
        manager.events
                .filter(EventTypeFilter.STREAM_ENDED)
                .map(EventTypeCast.STREAM_ENDED)
                .takeLatestFromFlowable(connectedAt)
                .subscribe(StreamDurationReporter(this)).addTo(disposables)

        val streamErrors = manager.operationFailed
                .filter(LiveStreamErrorFilter)
        // This uses the shared replayed details rather than manager.streamDetails, so errors that
        // arrive before the first successful details are dropped.
        streamErrors.withLatestFrom(streamDetails)
                .subscribe(ConnectionFailureReporter(this)).addTo(disposables)

        manager.uploadSpeedTester.speedResults
                .subscribe(UploadSpeedReporter(this)).addTo(disposables)

        // The field this keeps is read by release and state.
        manager.streamDetails.subscribe { details = it }.addTo(disposables)
    }

    /**
     * Only Available and Changed events are logged. If there is no active, connected network, both
     * params stay "No connection". Examples: Wi-Fi gives "WiFi"/"WiFi", mobile on LTE gives
     * "Mobile"/"LTE", and any other mobile subtype gives "Mobile" plus "3G " followed by the raw
     * subtype number.
     */
    fun logConnectivity(networkEvent: NetworkEvent, isInitial: Boolean) {
        if (networkEvent is NetworkEvent.Available || networkEvent is NetworkEvent.Changed) {
            var networkType = "No connection"
            var networkSubtype = "No connection"
            val activeNetwork = connectivityManager.activeNetworkInfo
            if (activeNetwork != null && activeNetwork.isConnected) {
                networkType = when (activeNetwork.type) {
                    ConnectivityManager.TYPE_WIFI -> "WiFi"
                    ConnectivityManager.TYPE_MOBILE -> "Mobile"
                    else -> "Other"
                }
                networkSubtype = when {
                    activeNetwork.type == ConnectivityManager.TYPE_MOBILE -> when {
                        activeNetwork.subtype == TelephonyManager.NETWORK_TYPE_LTE -> "LTE"
                        else -> "3G " + activeNetwork.subtype
                    }
                    else -> networkType
                }
            }
            analytics.logEvent("Connectivity",
                    if (isInitial) "livestream_connected" else "livestream_ongoing",
                    listOf(param("network_type", networkType),
                            param("network_subtype", networkSubtype)))
        }
    }

    /**
     * Builds a "Disconnected" event with isInitialConnection false and wasManuallyDisconnected
     * true, and saves it directly as a Right. It does not dispose the subscriptions.
     */
    override fun release() {
        val details = this.details
        if (details != null) {
            val metadata = LivestreamEventMetadata(
                    details.buildPublishUrl(),
                    "Connection",
                    "Disconnected",
                    createEventParams(false, details, true))
            eventCreator.saveEvent(Either.Right(metadata))
        }
    }

    /**
     * Callers dispose everything set up in init through this one handle.
     */
    override val disposable: Disposable get() = disposables

    /**
     * Built fresh from the current details on each read.
     */
    override val state: AnalyticsState get() = AnalyticsState(details)

    override fun eventParams(
            isInitialConnection: Boolean,
            details: LivestreamDetails,
            wasManuallyDisconnected: Boolean?,
            explicitDescription: String?): EventParams =
            createEventParams(isInitialConnection, details, wasManuallyDisconnected, explicitDescription)

    companion object {
        /**
         * The form the connectivity consumers call: logs the network event as the initial one or
         * as one during the stream.
         */
        @JvmStatic
        fun reportConnectivity(controller: LivestreamController, networkEvent: NetworkEvent, isInitial: Boolean) =
                controller.logConnectivity(networkEvent, isInitial)
    }

    /**
     * Integer division truncates. For example, connectedAtMillis 1_000 with a current time of
     * 61_500 gives 60_500 / 1000 = 60.
     */
    fun secondsConnected(): Int {
        if (connectedAtMillis == 0L) return 0
        return (System.currentTimeMillis() - connectedAtMillis).toInt() / 1000
    }

    /**
     * Reads classId, streamConfig and livestream from the manager through run. The frame counters
     * are the live values at the moment of the call, so each event captures its own counts.
     */
    fun createEventParams(
            isInitialConnection: Boolean,
            details: LivestreamDetails,
            wasManuallyDisconnected: Boolean? = null,
            message: String? = null): EventParams = manager.run {
        EventParams(
                classId = classId,
                isInitialConnection = isInitialConnection,
                hostName = details.hostName,
                connectedSeconds = secondsConnected(),
                supportBackCamera = streamConfig.backCameraSupported,
                supportFrontCamera = streamConfig.frontCameraSupported,
                rtmpLink = details.rtmpLink,
                rtmpStreamKey = details.rtmpStreamKey,
                message = message,
                wasManuallyDisconnected = wasManuallyDisconnected,
                droppedVideoFrames = livestream.frameCounters.droppedVideoFrames,
                droppedAudioFrames = livestream.frameCounters.droppedAudioFrames,
                sentVideoFrames = livestream.frameCounters.sentVideoFrames,
                sentAudioFrames = livestream.frameCounters.sentAudioFrames
        )
    }

}
