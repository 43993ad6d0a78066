package app.livestream

/**
 * A timer's events: Tick on each period.
 */
sealed class TimerEvent {
    object Tick : TimerEvent()
}
