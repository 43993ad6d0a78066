/*
 * Casts each value to RtmpEvent.AuthError and throws ClassCastException for any other type.
 */
package app.livestream

import app.streaming.RtmpEvent
import io.reactivex.functions.Function

object AuthErrorCaster : Function<Any, RtmpEvent.AuthError> {
    override fun apply(t: Any): RtmpEvent.AuthError = t as RtmpEvent.AuthError
}
