package app.livestream3

import com.qualarel.zumbaanywhere.livestream.LivestreamService

class ForegroundStopConsumer<T>(val service: LivestreamService) : y.a.g0.g<T> {

    override fun accept(t: T) {
        // Throws unless the event is Disconnected; true also removes the notification.
        t as LivestreamEvent2.Disconnected
        service.stopForeground(true)
    }
}
