package app.livestream

import io.reactivex.functions.Consumer

/**
 * Applies a stream rotation in degrees (90 or 270, from RotationMapper) to the camera output.
 */
class RotationApplier(private val manager: LivestreamManager) : Consumer<Int> {
    override fun accept(rotation: Int) {
        manager.livestream.glInterface?.setStreamRotation(rotation)
    }
}
