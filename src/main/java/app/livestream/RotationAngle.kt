package app.livestream

/**
 * The area of the device's rotation, in degrees (see OrientationSource).
 */
enum class RotationAngle {
    ANGLE_315_45,
    ANGLE_45_135,
    ANGLE_135_225,
    ANGLE_225_315
}
