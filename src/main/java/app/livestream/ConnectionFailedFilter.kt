/*
 * Keeps only LiveStreamError.ConnectionFailed items, so a later ConnectionFailedCaster cast cannot
 * fail.
 */
package app.livestream

import com.qualarel.zumbaanywhere.model.error.LiveStreamError
import io.reactivex.functions.Predicate

object ConnectionFailedFilter : Predicate<Any> {
    override fun test(event: Any): Boolean {
        return event is LiveStreamError.ConnectionFailed
    }
}
