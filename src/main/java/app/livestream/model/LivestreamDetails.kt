/*
 * Holds the connection and timing data for one livestream: the main RTMP endpoint and an optional
 * backup, credentials, a speed-test endpoint and the host name.
 */
package app.livestream.model

data class LivestreamDetails(
    val rtmpStreamKey: String,
    val rtmpLink: String,
    val rtmpBackupLink: String?,
    @JvmField
    val startTime: Long,
    @JvmField
    val previewStartTime: Long,
    val plannedDurationMs: Long,
    val rtmpUsername: String?,
    val rtmpPassword: String?,
    val speedTestStreamUrl: String,
    val speedTestUsername: String?,
    val speedTestPassword: String?,
    @JvmField
    val hostName: String
) {

    /**
     * For example, link "L" and key "K" give "L/K". The link isn't trimmed, so a trailing slash
     * yields "//".
     */
    fun buildPublishUrl(): String = "$rtmpLink/$rtmpStreamKey"
}
