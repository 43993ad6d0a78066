package app.livestream

import app.streaming.VideoQuality
import io.reactivex.functions.Consumer

class QualityConsumer(private val manager: LivestreamManager) : Consumer<VideoQuality> {
    override fun accept(quality: VideoQuality) {
        val livestream = manager.livestream
        // Forwards every quality value to the livestream's subject; nothing is deduplicated here.
        livestream.qualitySubject.onNext(quality)
    }
}
