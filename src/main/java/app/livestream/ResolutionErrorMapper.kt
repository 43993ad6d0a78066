/*
 * Turns every exception into LiveStreamError.ResolutionNotSupported, ignoring its type and
 * message.
 */
package app.livestream

import com.qualarel.zumbaanywhere.model.error.LiveStreamError

object ResolutionErrorMapper : (Exception) -> LiveStreamError {
    override fun invoke(it: Exception) = LiveStreamError.ResolutionNotSupported
}
