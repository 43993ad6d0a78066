/*
 * Events of an RTMP streaming session: surface lifecycle, connection outcomes and bitrate changes,
 * several carrying a flag for whether they concern the initial connection.
 */
package app.streaming

sealed class RtmpEvent {
    object SurfaceCreated : RtmpEvent()
    data class SurfaceChanged(val width: Int, val height: Int) : RtmpEvent()
    object SurfaceDestroyed : RtmpEvent()
    data class ConnectionSuccess(val isInitialConnection: Boolean, val startTimeMs: Long) : RtmpEvent()
    object Disconnected : RtmpEvent()
    object ConnectionLost : RtmpEvent()
    data class ConnectionFailed(val reason: String, val isInitialConnection: Boolean) : RtmpEvent()
    data class AuthError(val isInitialConnection: Boolean) : RtmpEvent()
    data class BitrateChanged(val bitrate: Long) : RtmpEvent()
}
