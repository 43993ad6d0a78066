package app.livestream

import app.streaming.events.RestartEvent
import io.reactivex.functions.Consumer

class StreamConnectedConsumer constructor(private val controller: LivestreamManager) : Consumer<RestartEvent> {
    override fun accept(t: RestartEvent) {
        controller.livestream.stop()
        val livestream = controller.livestream
        val appContext = livestream.appContext
        // Set between stop and start, so start runs with the resume flag raised.
        livestream.resumeSignal = true
        livestream.start(e.j.b.e.c(appContext))
    }
}
