/*
 * Logs each upload speed result together with the network type and subtype active when the result
 * arrives.
 */
package app.livestream

import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import app.network.error.Utils.with as param
import io.reactivex.functions.Consumer

class UploadSpeedReporter(private val controller: LivestreamController) : Consumer<Double> {

    override fun accept(t: Double) {
        var networkType = "No connection"
        var networkSubtype = "No connection"
        // This reads the network monitor's ConnectivityManager, not the controller's own instance.
        val connManager = controller.networkStateManager.connectivityManager
        val activeNetwork = connManager.activeNetworkInfo
        // Without an active, connected network, both values stay "No connection".
        if (activeNetwork != null && activeNetwork.isConnected) {
            networkType = when (activeNetwork.type) {
                ConnectivityManager.TYPE_WIFI -> "WiFi"
                ConnectivityManager.TYPE_MOBILE -> "Mobile"
                else -> "Other"
            }
            // Only mobile networks get a distinct subtype. LTE is named, any other mobile subtype
            // becomes "3G " plus its raw number, and Wi-Fi or other networks repeat the type.
            networkSubtype = when {
                activeNetwork.type == ConnectivityManager.TYPE_MOBILE -> when {
                    activeNetwork.subtype == TelephonyManager.NETWORK_TYPE_LTE -> "LTE"
                    else -> "3G " + activeNetwork.subtype
                }
                else -> networkType
            }
        }
        val analytics = controller.analytics
        // The value is rounded to two decimals, for example 12.3456 becomes "12.35". String.format
        // uses the default locale, so the decimal separator may be a comma.
        val uploadSpeedMbs = String.format("%.2f", t)
        analytics.logEvent("Livestream",
                "livestream_upload_speed_test",
                listOf(param("speed_mbps", uploadSpeedMbs),
                        param("network_type", networkType),
                        param("network_subtype", networkSubtype)))
    }
}
