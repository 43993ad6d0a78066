/*
 * Takes the livestream service out of the foreground whenever an event arrives, whatever the
 * event's value.
 */
package app.streaming

import com.qualarel.zumbaanywhere.livestream.LivestreamService
import io.reactivex.functions.Consumer

class ForegroundStopConsumer<T>(val service: LivestreamService) : Consumer<T> {

    override fun accept(t: T) {
        // true also removes the notification.
        service.stopForeground(true)
    }
}
