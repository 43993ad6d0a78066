package app.livestream

import app.streaming.Resolution

/**
 * The camera config under the names LivestreamManager gives its flags.
 */
fun CameraConfig(resolution: Resolution, useFront: Boolean, useBack: Boolean) =
        app.streaming.CameraConfig(resolution, frontCameraSupported = useFront, backCameraSupported = useBack)
