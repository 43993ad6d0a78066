package app.livestream

import app.livestream3.Resolution

/**
 * The camera config under the names LivestreamManager gives its flags.
 */
fun CameraConfig(resolution: Resolution, useFront: Boolean, useBack: Boolean) =
        app.livestream3.CameraConfig(resolution, frontCameraSupported = useFront, backCameraSupported = useBack)
