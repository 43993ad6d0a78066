/*
 * Forwards each selected video quality into the livestream's quality subject for the stream to
 * pick up.
 */
package app.livestream

import app.streaming.VideoQuality
import io.reactivex.functions.Consumer

class QualityConsumer(private val manager: LivestreamManager) : Consumer<VideoQuality> {
    override fun accept(quality: VideoQuality) {
        manager.livestream.qualitySubject.onNext(quality)
    }
}
