/*
 * Reacts to a connection success by restarting the livestream, so it resumes with the current
 * camera orientation.
 */
package app.livestream

import app.streaming.RtmpEvent.ConnectionSuccess
import com.pedro.encoder.input.video.CameraHelper
import io.reactivex.functions.Consumer

class StreamConnectedConsumer constructor(private val manager: LivestreamManager) : Consumer<ConnectionSuccess> {
    override fun accept(t: ConnectionSuccess) {
        // Stops first, so start below runs on a stopped stream. The resume signal is emitted
        // between the stop and the start.
        manager.livestream.stop()
        val livestream = manager.livestream
        val appContext = livestream.appContext
        livestream.resumeSignal.onNext(Unit)
        livestream.start(CameraHelper.getCameraOrientation(appContext))
    }
}
