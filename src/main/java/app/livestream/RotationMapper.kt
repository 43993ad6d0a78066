package app.livestream

import io.reactivex.functions.Function

/**
 * Yields only 90 or 270 degrees; 0 and 180 never come out.
 */
object RotationMapper : Function<Boolean, Int> {
    override fun apply(reverseLandscape: Boolean): Int {
        // Maps reverseLandscape boolean to rotation: true -> 90, false -> 270
        return if (reverseLandscape) 90 else 270
    }
}
