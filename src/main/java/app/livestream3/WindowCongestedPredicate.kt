package app.livestream3

import app.util.LimitedQueue

class WindowCongestedPredicate(val detector: CongestionMonitor) : y.a.g0.o<Any, Any> {
    override fun apply(window: Any): Boolean {
        val window = window as LimitedQueue<Boolean>
        // A partly filled window is never congested, even if all true.
        return window.size >= detector.windowSize && window.all { it }
    }
}
