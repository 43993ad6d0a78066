package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.telephony.TelephonyManager
import bitrate.NetworkType
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Reports whether the device has a connected network. The status is read again whenever a network
 * becomes available or is lost, and on every checkRequests emission (MainActivity sends one on each
 * resume).
 */
class ConnectivityMonitor(context: Context) {

  val connectivityManager =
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

  /**
   * Network events for the streaming screens: Available with the type of the network that came up,
   * Changed when a later check finds another type, Lost when no connected network remains.
   * Hot from construction; a new subscriber first gets the event of the latest status.
   */
  val networkEvents: Flowable<NetworkEvent> = Observable.merge(networkChanges, checkRequests)
      .startWith(Any())
      .map { currentNetworkType() }
      .scan(Pair<NetworkType?, NetworkEvent?>(null, null)) { (previous, _), type ->
        Pair(type, when {
          type == NetworkType.NO_CONNECTION -> NetworkEvent.Lost
          previous == null || previous == NetworkType.NO_CONNECTION -> NetworkEvent.Available(type)
          previous != type -> NetworkEvent.Changed(type)
          else -> null
        })
      }
      .filter { it.second != null }
      .map { it.second!! }
      .distinctUntilChanged()
      .replay(1)
      .autoConnect(0)
      .toFlowable(BackpressureStrategy.LATEST)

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

  @Suppress("DEPRECATION")
  private fun currentNetworkType(): NetworkType {
    val info = connectivityManager.activeNetworkInfo
    return when {
      info == null || !info.isConnected -> NetworkType.NO_CONNECTION
      info.type == ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
      info.type == ConnectivityManager.TYPE_MOBILE ->
        if (info.subtype == TelephonyManager.NETWORK_TYPE_LTE) NetworkType.FOUR_G else NetworkType.THREE_G
      else -> NetworkType.OTHER
    }
  }

  /**
   * A code above 0 means online; 0 means no connected network.
   */
  data class NetworkStatus(val code: Int)
}
