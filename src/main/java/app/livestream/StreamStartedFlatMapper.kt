package app.livestream

import io.reactivex.Flowable
import io.reactivex.functions.Function

class StreamStartedFlatMapper(val livestream: LivestreamManager) :
    Function<Any, Flowable<Any>> {

    /**
     * The input is ignored. The returned flow completes after the first ConnectionSuccess.
     */
    override fun apply(value: Any): Flowable<Any> {
        val flow =
            livestream.connectionSuccesses
                .filter(EventTypeFilter)
                .map(ConnectionSuccessCaster)
        return flow.take(1L)
    }
}
