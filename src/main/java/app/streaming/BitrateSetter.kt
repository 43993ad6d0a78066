package app.streaming

import app.network.error.logDiscarded
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.functions.Consumer

internal class BitrateSetter internal constructor(private val manager: LivestreamManager) :
        Consumer<Pair<Int, VideoQuality>> {

    override fun accept(pair: Pair<Int, VideoQuality>) {
        val (bitrate, quality) = pair
        // Apply the new bitrate to the encoder while it is running. The library ignores it while
        // the encoder is stopped and logs, not rethrows, a failure, so the bitrate is still logged.
        manager.setVideoBitrateOnFly(bitrate)
        // Uses the same 1024-based conversion as BitrateLogMessage, so 1048576 shows as 1.0.
        val mbps = bitrate.toFloat() / 1024 / 1024
        logDiscarded(
                "LivestreamManager",
                "Setting bitrate on fly: $mbps Mb/s"
        )
        // Overwrites the key each time, so crash reports carry the latest setting.
        FirebaseCrashlytics.getInstance().setCustomKey("Bitrate", "VideoQuality: $quality, Bitrate: $bitrate")
    }
}
