package app.network

import bitrate.NetworkType

/**
 * A change of the device's network, as ConnectivityMonitor.networkEvents reports it: Available when
 * a network comes up, Changed when the connected network's type changes, Lost when no connected
 * network remains.
 */
sealed class NetworkEvent {
    data class Available(val networkType: NetworkType) : NetworkEvent()
    data class Changed(val networkType: NetworkType) : NetworkEvent()
    object Lost : NetworkEvent()
}
