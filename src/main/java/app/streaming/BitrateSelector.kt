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

        // Branches on ordinal, so reordering the network type enum changes the mapping; null falls
        // back to low.
        return when (networkType.ordinal) {
            0 -> StreamConfig.getHighBitrate()
            1 -> Utils.megabytesToBytes(
                Firebase.remoteConfig
                    .getDouble("android_bitrate_medium")
            )

            else -> StreamConfig.getLowBitrateAsInt()
        }
    }
}
