package app.livestream3

/**
 * Used by ResolutionSelector to record which camera is preferred.
 */
enum class CameraFacing { FRONT, BACK }
