/*
 * Declares three visibility modes, SHOW, CAN_HIDE and FORCE_HIDE, with no behavior attached here.
 */
package app.livestream

enum class VisibilityMode {
    SHOW, CAN_HIDE, FORCE_HIDE
}
