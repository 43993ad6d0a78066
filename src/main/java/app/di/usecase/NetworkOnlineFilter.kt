/*
 * A status code above zero maps to true; zero or a negative code maps to false.
 */
package app.di.usecase

import app.network.ConnectivityMonitor
import io.reactivex.functions.Function

internal val NetworkOnlineFilter = Function<ConnectivityMonitor.NetworkStatus, Boolean> { it.code > 0 }
