package app.livestream

import app.network.NetworkEvent
import io.reactivex.functions.Function

object NetworkAvailableCast : Function<Any, NetworkEvent.Available> {
    /**
     * Unchecked cast: throws ClassCastException unless NetworkAvailableFilter ran before it.
     */
    override fun apply(networkState: Any) = networkState as NetworkEvent.Available
}
