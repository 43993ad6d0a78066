/*
 * Chooses the target bitrate that BitrateController hands to the adjuster: a null type returns
 * early with the low rate, WIFI gets the high rate and FOUR_G a remotely configured one.
 */
package app.streaming

import app.config.StreamConfig
import app.network.error.Utils
import bitrate.AdjusterConfig
import bitrate.NetworkType
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

object BitrateSelector : AdjusterConfig.BitrateSelector {
    override fun selectBitrate(networkType: NetworkType?): Int {
        if (networkType == null) {
            return StreamConfig.getLowBitrateAsInt()
        }

        // Other network types, like null, fall back to low.
        return when (networkType) {
            NetworkType.WIFI -> StreamConfig.getHighBitrate()
            // This value is read from remote config on every FOUR_G call and is never cached.
            NetworkType.FOUR_G -> Utils.megabytesToBytes(
                Firebase.remoteConfig
                    .getDouble("android_bitrate_medium")
            )

            else -> StreamConfig.getLowBitrateAsInt()
        }
    }
}
