/*
 * Tests whether a Float buffer level is at or above BitrateAdjuster.CONGESTED_LEVEL.
 */
package app.streaming

import bitrate.BitrateAdjuster
import io.reactivex.functions.Function

object BufferFullPredicate : Function<Any, Any> {
    override fun apply(bufferLevel: Any): Boolean {
        // Any non-Float input throws ClassCastException.
        return bufferLevel as Float >= BitrateAdjuster.CONGESTED_LEVEL
    }
}
