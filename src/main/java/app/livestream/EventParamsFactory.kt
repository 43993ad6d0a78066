package app.livestream

import com.qualarel.zumbaanywhere.firebase.db.model.EventParams

/**
 * The event params under the names LivestreamController gives them: the class (title), the
 * provider (authenticator), the seconds connected, the cameras supported, the publish URL and key,
 * the event's message (authErrorReason), whether the stop was manual (isReconnect) and the frame
 * counters of the publisher (dropped video and audio, sent video and audio).
 */
fun EventParams(
        title: String,
        isInitialConnection: Boolean,
        authenticator: String,
        connectedSeconds: Int,
        supportBackCamera: Boolean,
        supportFrontCamera: Boolean,
        facebookAuthUrl: String,
        facebookAuthToken: String,
        authErrorReason: String?,
        isReconnect: Boolean?,
        rotation: Long,
        rotationAngle: Long,
        accelerationSensor: Long,
        rotationOption: Long
) = EventParams(
        classId = title,
        wasInitialConnection = isInitialConnection,
        provider = authenticator,
        streamDuration = connectedSeconds,
        isFrontCameraSupported = supportFrontCamera,
        isBackCameraSupported = supportBackCamera,
        rtmpUrl = facebookAuthUrl,
        rtmpKey = facebookAuthToken,
        message = authErrorReason,
        wasManuallyDisconnected = isReconnect,
        droppedVideoFrames = rotation,
        droppedAudioFrames = rotationAngle,
        sentVideoFrames = accelerationSensor,
        sentAudioFrames = rotationOption)
