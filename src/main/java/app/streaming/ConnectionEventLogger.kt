/*
 * Logs each connection event to Crashlytics and logDiscarded as the manager's merged event stream
 * passes it on.
 */
package app.streaming

import app.network.error.logDiscarded
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.functions.Consumer

/**
 * Bitrate changes are skipped, keeping frequent estimates out of these logs.
 */
internal val ConnectionEventLogger: Consumer<RtmpEvent> = Consumer { event ->
    if (event !is RtmpEvent.BitrateChanged) {
        FirebaseCrashlytics.getInstance().log(event.toString())
        logDiscarded("LivestreamManager", "Event: $event")
    }
}
