/*
 * Lets only three livestream error types pass: auth errors, connection failures and RTMP
 * connection errors. All other AppErrors are dropped.
 */
package app.livestream

import app.error.AppError
import com.qualarel.zumbaanywhere.model.error.LiveStreamError
import io.reactivex.functions.Predicate

object LiveStreamErrorFilter : Predicate<AppError> {
    override fun test(error: AppError): Boolean {
        return error is LiveStreamError.AuthError || error is LiveStreamError.ConnectionFailed
                || error is LiveStreamError.RtmpConnectionError
    }
}
