/*
 * Turns buffer levels into a shared congestion flag. Every two seconds the latest level is tested
 * against the congested threshold. The results fill a sliding window of windowSize booleans, and
 * the flag is true only when the window is full and all of it is congested. That flag is ANDed
 * with the latest streamReady value, merged with Utils.passIfFalseFlowable(streamReady), and
 * handed with connection successes to Utils.refreshWhenFlowable.
 */
package app.streaming

import app.network.error.Utils
import app.util.LimitedQueue
import io.reactivex.Flowable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

/**
 * A reactive class to monitor network congestion.
 */
class CongestionMonitor(
    val livestream: LivestreamManager,
    val scheduler: Scheduler
) {
    // Number of consecutive buffer samples that must all be congested.
    val windowSize = 5
    val congestionState: Flowable<Boolean>

    init {
        // Under backpressure only the newest congestion result is kept.
        val bufferLevel = livestream.bufferLevels.sample(2L, TimeUnit.SECONDS, scheduler)
            .map(BufferFullPredicate)
            .onBackpressureLatest()

        // For example, samples true, true, true, true, false give a window that is not congested,
        // and five further trues make it congested.
        val congested = bufferLevel.scan<Any>(LimitedQueue<Boolean>(windowSize), CongestionWindowAccumulator)
            .map(WindowCongestedPredicate(this))

        // A congestion value passes only once streamReady has emitted, because withLatestFrom
        // drops values before that.
        val congestedWhileStreaming = Flowable.merge(
            congested.withLatestFrom(
                livestream.streamReady,
                CongestionStreamingCombiner
            ),
            Utils.passIfFalseFlowable(livestream.streamReady)
        )

        val connectionSuccesses = livestream.events
            .filter(ConnectionSuccessFilter)
            .map(ConnectionSuccessMapper)
            .toObservable()

        // share() lets every subscriber reuse one upstream subscription.
        congestionState = Utils.refreshWhenFlowable(
            congestedWhileStreaming,
            connectionSuccesses
        )
            .share() as Flowable<Boolean>
    }
}
