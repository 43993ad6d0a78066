package app.classes.livestream

/**
 * Countdown states rendered by LivestreamCounterConsumer.
 */
sealed class CounterState {
    object Hidden : CounterState()
    data class Visible(val millisToStart: Long) : CounterState()
    object Finished : CounterState()
}
