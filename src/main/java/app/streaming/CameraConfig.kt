/*
 * Holds a resolution and which camera facings the device supports.
 */
package app.streaming

/**
 * Camera configuration
 */
data class CameraConfig(
    val resolution: Resolution,
    val frontCameraSupported: Boolean,
    val backCameraSupported: Boolean
) {
    /**
     * Computed once at construction from the two flags.
     */
    val bothCamerasSupported: Boolean = frontCameraSupported && backCameraSupported
}
