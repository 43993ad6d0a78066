/*
 * Moves the livestream service into the foreground on any event, ignoring the event's value, and
 * shows a notification that opens LivestreamActivity for the stream id carried by the given
 * intent.
 */
package app.streaming

import android.content.Intent
import com.qualarel.zumbaanywhere.livestream.LivestreamService
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity
import com.meldetor.zinrecord.R
import io.reactivex.functions.Consumer

class ForegroundStartConsumer<T>(
    val service: LivestreamService,
    val intent: Intent
) : Consumer<T> {

    /**
     * Repeated events reuse notification id 416, so the shown notification is replaced rather than
     * duplicated.
     */
    override fun accept(event: T) {
        // The stream id extra must be present in the intent; !! throws otherwise.
        val notification = service.notificationBuilder.buildNotification(
            service,
            service.getString(R.string.app_name),
            service.getString(R.string.live_stream_notification),
            "com.meldetor.zinrecord.upload_channel_id",
            false,
            LivestreamActivity.createIntent(service, intent.getStringExtra("extra_stream_id")!!)
        ).build()
        // ForegroundStopConsumer removes this notification via stopForeground(true).
        service.startForeground(416, notification)
    }
}
