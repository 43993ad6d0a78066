package app.streaming

import app.network.error.Utils
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import net.ossrs.rtmp.ConnectCheckerRtmp

/**
 * Adapter for RTMP connection checker callbacks that publishes them as Rx events
 */
class RtmpConnectionListener : ConnectCheckerRtmp {
    val eventsSubject = PublishProcessor.create<LivestreamEvent2>()
    val events: Flowable<LivestreamEvent2> = eventsSubject.onBackpressureLatest()


    // Number of successful connections so far
    var attemptCount = 0

    override fun onConnectionFailedRtmp(reason: String) {
        // isInitialConnection is true only before the first successful connection.
        eventsSubject.onNext(LivestreamEvent2.ConnectionFailed(reason, attemptCount == 0))
    }

    override fun onAuthErrorRtmp() {
        eventsSubject.onNext(LivestreamEvent2.AuthError(attemptCount == 0))
    }

    override fun onConnectionStartedRtmp(rodeo: String) {
        // Only logged; no event is emitted.
        Utils.requireTag("RxRtmpConnection", "Started connecting to: $rodeo")
    }

    override fun onConnectionSuccessRtmp() {
        // Emitting before incrementing makes the first success report isInitialConnection true.
        eventsSubject.onNext(LivestreamEvent2.ConnectionSuccess(attemptCount == 0, System.currentTimeMillis()))
        attemptCount++
    }

    override fun onDisconnectRtmp() {
        eventsSubject.onNext(LivestreamEvent2.Disconnected)
    }

    override fun onAuthSuccessRtmp() {
        // Only logged; auth success emits no event.
        Utils.requireTag("RxRtmpConnection", "onAuthSuccess")
    }

    override fun onNewBitrateRtmp(bitrate: Long) {
        eventsSubject.onNext(LivestreamEvent2.BitrateChanged(bitrate))
    }
}
