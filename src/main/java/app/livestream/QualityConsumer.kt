package app.livestream

import app.streaming.VideoQuality
import io.reactivex.functions.Consumer

class QualityConsumer(private val controller: LivestreamManager) : Consumer<VideoQuality> {
    override fun accept(quality: VideoQuality) {
        val livestream = controller.livestream
        // Forwards every quality value to the livestream's subject; nothing is deduplicated here.
        livestream.qualitySubject.onNext(quality)
    }
}
