/*
 * Ignores its input and returns the next ConnectionSuccess from manager.connectionSuccesses, then
 * completes.
 */
package app.livestream

import io.reactivex.Flowable
import io.reactivex.functions.Function

class StreamStartedFlatMapper(val manager: LivestreamManager) :
    Function<Any, Flowable<Any>> {

    override fun apply(value: Any): Flowable<Any> {
        return manager.connectionSuccesses
                .filter(EventTypeFilter)
                .map(ConnectionSuccessCaster)
                .take(1L)
    }
}
