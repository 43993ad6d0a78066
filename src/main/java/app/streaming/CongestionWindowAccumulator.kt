/*
 * Appends a sample to the sliding window and drops the oldest sample once the window is at
 * maxSize, then returns the same queue instance.
 */
package app.streaming

import app.util.LimitedQueue
import io.reactivex.functions.BiFunction

object CongestionWindowAccumulator : BiFunction<Any, Any, Any> {
    override fun apply(window: Any, bufferFull: Any): LimitedQueue<Boolean> {
        val window = window as LimitedQueue<Boolean>
        val bufferFull = bufferFull as Boolean
        // With maxSize 5 and five items, one is removed first, so the size stays at 5.
        if (window.items.size >= window.maxSize) {
            window.items.removeFirst()
        }
        window.items.addLast(bufferFull)
        return window
    }
}
