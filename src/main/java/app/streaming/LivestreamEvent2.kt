package app.streaming

sealed class LivestreamEvent2 {
    object SurfaceCreated : LivestreamEvent2()
    data class SurfaceChanged(val width: Int, val height: Int) : LivestreamEvent2()
    object SurfaceDestroyed : LivestreamEvent2()
    /**
     * isInitialConnection is true only for the first success; startTimeMs is wall-clock
     * milliseconds.
     */
    data class ConnectionSuccess(val isInitialConnection: Boolean, val startTimeMs: Long) : LivestreamEvent2()
    object Disconnected : LivestreamEvent2()
    object ConnectionLost : LivestreamEvent2()
    data class ConnectionFailed(val reason: String, val isInitialConnection: Boolean) : LivestreamEvent2()
    data class AuthError(val isInitialConnection: Boolean) : LivestreamEvent2()
    /**
     * Carries the bitrate reported by the RTMP callback.
     */
    data class BitrateChanged(val bitrate: Long) : LivestreamEvent2()
}
