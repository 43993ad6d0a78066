package app.livestream3

import app.config.StreamConfig
import app.network.error.Utils

object BitrateSelector : b0.a.a.j.c.a {
    override fun a(networkType: b0.a.a.j.f?): Int {
        if (networkType == null) {
            return StreamConfig.getLowBitrateAsInt()
        }

        // Branches on ordinal, so reordering the network type enum changes the mapping; null falls
        // back to low.
        return when (networkType.ordinal) {
            0 -> StreamConfig.getHighBitrate()
            1 -> Utils.megabytesToBytes(
                e.g.a.d.a.L(e.g.c.u.a.a)
                    .c("android_bitrate_medium")
            )

            else -> StreamConfig.getLowBitrateAsInt()
        }
    }
}
