package app.livestream3

import android.os.Bundle
import android.util.Log
import app.network.error.requireTag
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.functions.Consumer

internal class BitrateSetter internal constructor(private val manager: LivestreamManager) :
        Consumer<Pair<Int, Quality>> {

    override fun accept(pair: Pair<Int, Quality>) {
        val (bitrate, quality) = pair
        // Apply the new bitrate to the encoder while it is running
        val videoEncoder = manager.c_3
        // Parameters are applied only when d_4 is set. An IllegalStateException from setParameters
        // is logged, not rethrown, so the bitrate is still logged.
        if (videoEncoder.d_4) {
            videoEncoder.n = bitrate
            val bundle = Bundle()
            bundle.putInt("video-bitrate", bitrate)
            try {
                videoEncoder.b_4.setParameters(bundle)
            } catch (e: IllegalStateException) {
                Log.e("VideoEncoder", "encoder need be running", e)
            }
        }
        // Uses the same 1024-based conversion as BitrateLogMessage, so 1048576 shows as 1.0.
        val mbps = bitrate.toFloat() / 1024 / 1024
        requireTag(
                "LivestreamManager",
                "Setting bitrate on fly: $mbps Mb/s"
        )
        // Overwrites the key each time, so crash reports carry the latest setting.
        FirebaseCrashlytics.getInstance().setCustomKey("Bitrate", "Quality: $quality, Bitrate: $bitrate")
    }
}
