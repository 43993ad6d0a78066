package app.network

import io.reactivex.functions.Function

/**
 * Turns a connectivity status into "is online" (the inverse of "no connection"), which is what
 * OnlineStatusWaiter waits for before the next login attempt.
 */
object IsOnlineMapper : Function<ConnectivityMonitor.NetworkStatus, Boolean> {
    override fun apply(status: ConnectivityMonitor.NetworkStatus): Boolean = status.code > 0
}
