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
    val provider: String
) {
    /**
     * The names LivestreamManager builds the details with: the start date, the time the preview
     * opened, the planned duration, and the speed-test URL and credentials.
     */
    constructor(
        provider: String,
        rtmpStreamKey: String,
        rtmpLink: String,
        rtmpLinkBackup: String?,
        startDate: Long,
        actualDate: Long,
        durationMilliseconds: Long,
        rtmpUsername: String?,
        rtmpPassword: String?,
        rtmpAuthToken: String,
        rtmpAuthUsername: String?,
        rtmpAuthPassword: String?
    ) : this(rtmpStreamKey, rtmpLink, rtmpLinkBackup, startDate, actualDate, durationMilliseconds,
        rtmpUsername, rtmpPassword, rtmpAuthToken, rtmpAuthUsername, rtmpAuthPassword, provider)

    // The names the readers use.
    val hostName: String get() = provider
    val errorTestStreamUrl: String get() = speedTestStreamUrl
    val errorTestUsername: String? get() = speedTestUsername
    val errorTestPassword: String? get() = speedTestPassword
    val duration: Long get() = plannedDurationMs

    /**
     * Joins with exactly one slash: link "a/b" and key "k" give "a/b/k".
     */
    fun buildPublishUrl(): String = "$rtmpLink/$rtmpStreamKey"
}
