package app.livestream

/**
 * What the watcher banner shows: a watcher's name, or nothing (IdleState).
 */
sealed class LivestreamState {
    data class NamedState(val name: String) : LivestreamState()
    object IdleState : LivestreamState()
}
