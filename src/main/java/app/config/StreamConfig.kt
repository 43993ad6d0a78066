/*
 * Reads stream bitrate settings from Firebase Remote Config and keeps a map of defaults under the
 * same parameter names.
 */
package app.config

import app.network.error.megabytesToBytes
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

object StreamConfig {
    /**
     * The bitrate entries are doubles and the last two entries are integers; the three bitrate
     * keys are the ones read below.
     */
    val defaults: Map<String, Any?> =
        mapOf(
            "android_bitrate_high" to 3.0,
            "android_bitrate_medium" to 2.25,
            "android_bitrate_low" to 1.5,
            "livestream_disconnect_delay" to 30,
            "livestream_i_frame_interval" to 2000
        )

    fun getHighBitrate() = megabytesToBytes(Firebase.remoteConfig.getDouble("android_bitrate_high"))

    /**
     * Returns the raw remote double, unlike getHighBitrate and getLowBitrateAsInt, which pass it
     * through megabytesToBytes.
     */
    fun getLowBitrate() = Firebase.remoteConfig.getDouble("android_bitrate_low")

    fun getLowBitrateAsInt() = megabytesToBytes(getLowBitrate())
}
