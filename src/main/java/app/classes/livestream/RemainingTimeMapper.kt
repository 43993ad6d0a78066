/*
 * Maps each tick of an Rx stream to a CounterState by comparing a fixed start time with the wall
 * clock. The tick value itself is ignored.
 */
package app.classes.livestream

import app.classes.livestream.CounterState.Finished
import app.classes.livestream.CounterState.Visible
import io.reactivex.functions.Function

class RemainingTimeMapper(private val startMillis: Long) : Function<Long, CounterState> {

    override fun apply(it: Long): CounterState {
        val millisToStart = startMillis -
                System.currentTimeMillis()
        return when {
            // For example, 5000 ms left gives Visible(5000), while exactly 1000 ms left already
            // gives Finished.
            millisToStart > 1000 -> Visible(millisToStart)
            else -> Finished
        }
    }
}
