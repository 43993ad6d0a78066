package app.livestream

/**
 * The enum is named RotationAngle, not CameraAngle like its file.
 */
enum class RotationAngle {
    ANGLE_315_45,
    ANGLE_45_135,
    ANGLE_135_225,
    ANGLE_225_315
}
