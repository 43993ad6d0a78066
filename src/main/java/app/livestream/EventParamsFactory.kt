package app.livestream

import com.qualarel.zumbaanywhere.firebase.db.model.EventParams

/**
 * The event params from what LivestreamController has: the class id, the host name (stored as
 * provider), the seconds connected, the cameras supported, the publish URL and key, the event's
 * message, whether the stop was manual (wasManuallyDisconnected) and the frame
 * counters of the publisher (dropped video and audio, sent video and audio).
 */
fun EventParams(
        classId: String,
        isInitialConnection: Boolean,
        hostName: String,
        connectedSeconds: Int,
        supportBackCamera: Boolean,
        supportFrontCamera: Boolean,
        rtmpLink: String,
        rtmpStreamKey: String,
        message: String?,
        wasManuallyDisconnected: Boolean?,
        droppedVideoFrames: Long,
        droppedAudioFrames: Long,
        sentVideoFrames: Long,
        sentAudioFrames: Long
) = EventParams(
        classId = classId,
        wasInitialConnection = isInitialConnection,
        provider = hostName,
        streamDuration = connectedSeconds,
        isFrontCameraSupported = supportFrontCamera,
        isBackCameraSupported = supportBackCamera,
        rtmpUrl = rtmpLink,
        rtmpKey = rtmpStreamKey,
        message = message,
        wasManuallyDisconnected = wasManuallyDisconnected,
        droppedVideoFrames = droppedVideoFrames,
        droppedAudioFrames = droppedAudioFrames,
        sentVideoFrames = sentVideoFrames,
        sentAudioFrames = sentAudioFrames)
