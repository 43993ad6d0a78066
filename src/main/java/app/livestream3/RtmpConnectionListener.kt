package app.livestream3

import app.network.error.Utils

/**
 * Adapter for RTMP connection checker callbacks that publishes them as Rx events
 */
class RtmpConnectionListener : b0.a.a.b {
    val eventsSubject = y.a.l0.c<LivestreamEvent2>()
    val events: y.a.f<LivestreamEvent2> = eventsSubject.F()


    // Number of successful connections so far
    var attemptCount = 0

    override fun d(reason: String) {
        // isInitialConnection is true only before the first successful connection.
        eventsSubject.onNext(LivestreamEvent2.ConnectionFailed(reason, attemptCount == 0))
    }

    override fun a() {
        eventsSubject.onNext(LivestreamEvent2.AuthError(attemptCount == 0))
    }

    override fun f(rodeo: String) {
        // Only logged; no event is emitted.
        Utils.requireTag("RxRtmpConnection", "Started connecting to: $rodeo")
    }

    override fun c() {
        // Emitting before incrementing makes the first success report isInitialConnection true.
        eventsSubject.onNext(LivestreamEvent2.ConnectionSuccess(attemptCount == 0, System.currentTimeMillis()))
        attemptCount++
    }

    override fun e() {
        eventsSubject.onNext(LivestreamEvent2.Disconnected)
    }

    override fun b() {
        // Only logged; auth success emits no event.
        Utils.requireTag("RxRtmpConnection", "onAuthSuccess")
    }

    override fun g(bitrate: Long) {
        eventsSubject.onNext(LivestreamEvent2.BitrateChanged(bitrate))
    }
}
