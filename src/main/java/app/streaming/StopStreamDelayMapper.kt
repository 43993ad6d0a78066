package app.streaming

import app.network.error.logDiscarded
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * Marks a stop as pending, then emits once the remotely configured disconnect delay
 * has passed, unless [LivestreamManager.resumeSignal] emits first.
 */
class StopStreamDelayMapper(private val manager: LivestreamManager) : Function<Unit, Flowable<Unit>> {

    override fun apply(unit: Unit): Flowable<Unit> {
        // Set before the delay starts, so streamReady turns false on its next one-second tick.
        manager.stopPending = true
        logDiscarded("LivestreamManager", "Stopping stream with delay")
        if (manager.isStreaming) {
            manager.disableAudio()
            manager.glInterface?.muteVideo()
        }
        // If resumeSignal emits before the configured seconds pass, this completes with no value
        // and the stream is not stopped.
        return Flowable.just(Unit)
                .delay(Firebase.remoteConfig.getLong("livestream_disconnect_delay"), TimeUnit.SECONDS)
                .takeUntil(manager.resumeSignal)
                // A resumed stop completes empty here, so the flag is cleared on its way out too.
                .doOnEach(PublishingFlagReset(manager))
    }
}
