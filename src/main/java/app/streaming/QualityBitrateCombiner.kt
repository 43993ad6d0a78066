/*
 * Picks the encoder bitrate for a quality. AUTO keeps the estimate, other qualities use configured
 * values, and every result is clamped to StreamConfig's low and high bounds.
 */
package app.streaming

import app.config.StreamConfig
import app.network.error.megabytesToBytes
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import io.reactivex.functions.BiFunction
import kotlin.math.max
import kotlin.math.min

internal class QualityBitrateCombiner : BiFunction<VideoQuality, Int, Pair<Int, VideoQuality>> {

    override fun apply(quality: VideoQuality, bitrate: Int): Pair<Int, VideoQuality> {
        val correctedBitrate = when (quality) {
            VideoQuality.AUTO -> bitrate
            VideoQuality.GOOD -> StreamConfig.highBitrate
            // MEDIUM is read from remote config on each call and converted by megabytesToBytes.
            VideoQuality.MEDIUM -> megabytesToBytes(Firebase.remoteConfig.getDouble("android_bitrate_medium"))
            VideoQuality.LOW -> StreamConfig.lowBitrateAsInt
        }
        // For example, with bounds 500000 and 4000000, an estimate of 6000000 becomes 4000000 and
        // one of 100000 becomes 500000.
        val finalBitrate: Int = max(
            StreamConfig.lowBitrateAsInt,
            min(
                correctedBitrate,
                StreamConfig.highBitrate
            )
        )
        return finalBitrate to quality
    }
}

/**
 * The bitrate bounds of StreamConfig in the property form the combiner reads them by.
 */
private val StreamConfig.highBitrate: Int
    get() = getHighBitrate()

private val StreamConfig.lowBitrateAsInt: Int
    get() = getLowBitrateAsInt()
