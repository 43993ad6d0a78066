package app.streaming.bitrate

import app.config.StreamConfig

/**
 * The video bitrate a stream starts with, in bits per second: the low stream bitrate of the remote
 * config; the bitrate controller raises it while the connection allows.
 */
object VideoBitrate {
    fun current(): Int = StreamConfig.getLowBitrateAsInt()
}
