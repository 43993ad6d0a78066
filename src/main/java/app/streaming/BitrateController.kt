/*
 * Creates a BitrateAdjuster from a fixed AdjusterConfig and turns its two callbacks into Rx
 * streams: estimates go to bitrateSubject and changes to bitrateChanges, each also exposed as a
 * read-only Flowable.
 */
package app.streaming

import android.content.Context
import bitrate.AdjusterConfig
import bitrate.BitrateAdjuster
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor

class BitrateController(context: Context) {
    val adjuster: BitrateAdjuster
    /**
     * A behavior processor, so a new subscriber to bitrateEvents first receives the most recent
     * estimate.
     */
    val bitrateSubject = BehaviorProcessor.create<Int>()
    /**
     * A publish processor, so changes emitted before someone subscribes are not replayed.
     */
    val bitrateChanges = PublishProcessor.create<Int>()

    val bitrateEvents: Flowable<Int> = bitrateSubject

    val bitrateChangeEvents: Flowable<Int> = bitrateChanges

    init {
        val cfg = AdjusterConfig(
            BitrateSelector,
            5000L,
            1000L,
            0.9f,
            true
        )

        adjuster = BitrateAdjuster(context, cfg, object : BitrateAdjuster.Callback() {
            override fun onBitrateEstimated(bitrate: Long) {
                // Long is narrowed with toInt(), which keeps only the low 32 bits.
                bitrateSubject.onNext(bitrate.toInt())
            }

            override fun onBitrateChanged(bitrate: Long) {
                bitrateChanges.onNext(bitrate.toInt())
            }
        })
    }
}
