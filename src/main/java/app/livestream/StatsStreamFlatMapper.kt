package app.livestream

import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * After a connection success, reads the publisher's frame counters every STATS_PERIOD_SECONDS
 * while the stream runs.
 */
class StatsStreamFlatMapper(private val controller: LivestreamController) : Function<Any, Flowable<FramesStats>> {
    override fun apply(event: Any): Flowable<FramesStats> =
            Flowable.interval(STATS_PERIOD_SECONDS, TimeUnit.SECONDS)
                    .map(UnitMapper)
                    .takeWhile { controller.manager.livestream.isStreaming }
                    .map {
                        val counters = controller.manager.livestream.frameCounters
                        FramesStats(counters.droppedVideoFrames, counters.droppedAudioFrames, counters.sentVideoFrames, counters.sentAudioFrames)
                    }

    private companion object {
        const val STATS_PERIOD_SECONDS = 10L
    }
}

/**
 * Drops the stats where no frame was sent or dropped.
 */
object NonEmptyStatsFilter : io.reactivex.functions.Predicate<FramesStats> {
    override fun test(stats: FramesStats): Boolean =
            stats.droppedVideo + stats.droppedAudio + stats.sentVideo + stats.sentAudio > 0
}
