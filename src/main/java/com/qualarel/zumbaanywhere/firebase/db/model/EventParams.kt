/*
 * Bundles one livestream's connection details: provider, camera support, RTMP endpoint and key,
 * and sent and dropped frame counts.
 */
package com.qualarel.zumbaanywhere.firebase.db.model

/**
 * Only rtmpServerIp, message and wasManuallyDisconnected have defaults, so callers must pass every
 * other field.
 */
data class EventParams(
    val classId: String,
    val wasInitialConnection: Boolean,
    val provider: String,
    val streamDuration: Int,
    val isFrontCameraSupported: Boolean,
    val isBackCameraSupported: Boolean,
    val rtmpUrl: String,
    val rtmpKey: String,
    val rtmpServerIp: String = "",
    val message: String? = null,
    val wasManuallyDisconnected: Boolean? = null,
    val droppedVideoFrames: Long,
    val droppedAudioFrames: Long,
    val sentVideoFrames: Long,
    val sentAudioFrames: Long
)
