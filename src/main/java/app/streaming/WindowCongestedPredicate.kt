/*
 * Marks a window as congested only when it holds at least windowSize samples and all of them are
 * true.
 */
package app.streaming

import app.util.LimitedQueue
import io.reactivex.functions.Function

class WindowCongestedPredicate(val detector: CongestionMonitor) : Function<Any, Any> {
    override fun apply(window: Any): Boolean {
        val window = window as LimitedQueue<Boolean>
        return window.size >= detector.windowSize && window.all { it }
    }
}
