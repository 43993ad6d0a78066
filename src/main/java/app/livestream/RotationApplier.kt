package app.livestream

import io.reactivex.functions.Consumer

/**
 * Applies a stream rotation in degrees (90 or 270, from RotationMapper) to the camera output.
 */
class RotationApplier(private val controller: LivestreamManager) : Consumer<Int> {
    override fun accept(rotation: Int) {
        controller.livestream.glInterface?.setStreamRotation(rotation)
    }
}
