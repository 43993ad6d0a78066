/*
 * Adapts RTMP connection callbacks into a stream of RtmpEvent values. Failure, auth error,
 * success, disconnect and bitrate callbacks each emit one event. Start and auth success are only
 * logged. successCount marks whether a failure, auth error or success happened before any earlier
 * success.
 */
package app.streaming

import app.network.error.Utils
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import net.ossrs.rtmp.ConnectCheckerRtmp

/**
 * Adapter for RTMP connection checker callbacks that publishes them as Rx events
 */
class RtmpConnectionListener : ConnectCheckerRtmp {
    val eventsSubject = PublishProcessor.create<RtmpEvent>()
    /**
     * A slow subscriber sees only the latest event, and events emitted before subscription are
     * lost.
     */
    val events: Flowable<RtmpEvent> = eventsSubject.onBackpressureLatest()


    // Number of successful connections so far
    var successCount = 0

    override fun onConnectionFailedRtmp(reason: String) {
        // The second argument is true only while no connection has succeeded yet.
        eventsSubject.onNext(RtmpEvent.ConnectionFailed(reason, successCount == 0))
    }

    override fun onAuthErrorRtmp() {
        eventsSubject.onNext(RtmpEvent.AuthError(successCount == 0))
    }

    override fun onConnectionStartedRtmp(rtmpUrl: String) {
        Utils.logDiscarded("RxRtmpConnection", "Started connecting to: $rtmpUrl")
    }

    override fun onConnectionSuccessRtmp() {
        // The flag is computed before the increment, so the first success reports true and later
        // ones report false.
        eventsSubject.onNext(RtmpEvent.ConnectionSuccess(successCount == 0, System.currentTimeMillis()))
        successCount++
    }

    override fun onDisconnectRtmp() {
        eventsSubject.onNext(RtmpEvent.Disconnected)
    }

    override fun onAuthSuccessRtmp() {
        Utils.logDiscarded("RxRtmpConnection", "onAuthSuccess")
    }

    override fun onNewBitrateRtmp(bitrate: Long) {
        eventsSubject.onNext(RtmpEvent.BitrateChanged(bitrate))
    }
}
