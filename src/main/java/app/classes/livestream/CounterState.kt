package app.classes.livestream

/**
 * Countdown states rendered by LivestreamCounterConsumer.
 */
sealed class CounterState {
    object Hidden : CounterState()
    data class Visible(val millisToStart: Long) : CounterState()
    object Finished : CounterState()

    companion object {
        /** Same rule as RemainingTimeMapper: Visible while more than 1000 ms remain, then Finished. */
        fun fromTimeLeft(millisToStart: Long): CounterState =
            if (millisToStart > 1000) Visible(millisToStart) else Finished
    }
}
