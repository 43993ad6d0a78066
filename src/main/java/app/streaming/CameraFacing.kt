/*
 * Two camera directions, FRONT and BACK.
 */
package app.streaming

enum class CameraFacing { FRONT, BACK }
