package app.livestream

import app.streaming.RtmpEvent.ConnectionSuccess as RestartEvent
import com.pedro.encoder.input.video.CameraHelper
import io.reactivex.functions.Consumer

class StreamConnectedConsumer constructor(private val manager: LivestreamManager) : Consumer<RestartEvent> {
    override fun accept(t: RestartEvent) {
        manager.livestream.stop()
        val livestream = manager.livestream
        val appContext = livestream.appContext
        // Set between stop and start, so start runs with the resume flag raised.
        livestream.resumeSignal.onNext(Unit)
        livestream.start(CameraHelper.getCameraOrientation(appContext))
    }
}
