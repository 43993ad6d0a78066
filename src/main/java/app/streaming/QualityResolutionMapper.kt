package app.streaming

import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class QualityResolutionMapper(private val manager: LivestreamManager) :
    Function<RtmpEvent.ConnectionSuccess, Flowable<Pair<Int, VideoQuality>>> {

    /**
     * Emits nothing until qualitySubject and bitrateEstimates have each emitted, then emits again on
     * every change of either one.
     */
    override fun apply(connectionSuccess: RtmpEvent.ConnectionSuccess): Flowable<Pair<Int, VideoQuality>> =
        Flowable.combineLatest(
                manager.qualitySubject,
                manager.bitrateEstimates,
                QualityBitrateCombiner()
        )
}
