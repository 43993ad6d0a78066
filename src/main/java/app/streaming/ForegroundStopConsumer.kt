package app.streaming

import com.qualarel.zumbaanywhere.livestream.LivestreamService
import io.reactivex.functions.Consumer

class ForegroundStopConsumer<T>(val service: LivestreamService) : Consumer<T> {

    override fun accept(t: T) {
        // Throws unless the event is Disconnected; true also removes the notification.
        t as RtmpEvent.Disconnected
        service.stopForeground(true)
    }
}
