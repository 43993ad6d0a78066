/*
 * Chooses a resolution. An exact target match wins; otherwise the largest-area resolution that
 * matches the target width or height is chosen.
 */
package app.streaming

/**
 * Resolution selector logic
 */
class ResolutionSelector(
    val preferredCamera: CameraFacing,
    val targetWidth: Int,
    val targetHeight: Int,
    val backCameraResolutions: List<Resolution>,
    val frontCameraResolutions: List<Resolution>
) {
    fun selectResolution(resolutions: Iterable<Resolution?>): Resolution? {
        // With target 1280x720 and the list 1920x1080, 1280x960, 960x720, the candidates are
        // 1280x960 and 960x720, so 1280x960 is returned.
        return resolutions.find { it != null && it.width == targetWidth && it.height == targetHeight }
            ?: selectLargestResolution(resolutions.filter { it != null && (it.width == targetWidth || it.height == targetHeight) })
    }

    fun selectLargestResolution(resolutions: Iterable<Resolution?>): Resolution? {
        // Null entries count as area 0, and an empty input returns null.
        return resolutions.maxByOrNull { if (it == null) 0 else it.width * it.height }
    }

}
