package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Reports whether the device has a connected network. The status is read again whenever a network
 * becomes available or is lost, and on every checkRequests emission (MainActivity sends one on each
 * resume).
 */
class ConnectivityMonitor(context: Context) {

  private val connectivityManager =
      context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

  private val networkChanges: Subject<Any> = PublishSubject.create<Any>().toSerialized()

  /**
   * Each emission reads the current status and emits it, whether it changed or not.
   */
  val checkRequests: Subject<Any> = PublishSubject.create<Any>().toSerialized()

  /**
   * Hot from construction: a new subscriber first gets the latest status, then every later read.
   */
  val networkStatusReplay: Observable<NetworkStatus> = Observable.merge(networkChanges, checkRequests)
      .startWith(Any())
      .map { currentStatus() }
      .replay(1)
      .autoConnect(0)

  init {
    connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(),
        object : ConnectivityManager.NetworkCallback() {
          override fun onAvailable(network: Network) {
            networkChanges.onNext(Any())
          }

          override fun onLost(network: Network) {
            networkChanges.onNext(Any())
          }
        })
  }

  @Suppress("DEPRECATION")
  private fun currentStatus(): NetworkStatus {
    val connected = connectivityManager.activeNetworkInfo?.isConnected ?: false
    return NetworkStatus(if (connected) 1 else 0)
  }

  /**
   * A code above 0 means online; 0 means no connected network.
   */
  data class NetworkStatus(val code: Int)
}
