package app.livestream

/**
 * What the watcher banner shows: a watcher's name, or nothing (IdleState, also called
 * ReadyToDiscard once a shown name may be discarded).
 */
sealed class LivestreamState {
    data class NamedState(val name: String) : LivestreamState()
    object IdleState : LivestreamState()

    companion object {
        val ReadyToDiscard: LivestreamState = IdleState
    }
}
