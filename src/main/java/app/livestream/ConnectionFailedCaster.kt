/*
 * Narrows an item to LiveStreamError.ConnectionFailed unchanged; anything else throws
 * ClassCastException, which ConnectionFailedFilter prevents.
 */
package app.livestream

import com.qualarel.zumbaanywhere.model.error.LiveStreamError
import io.reactivex.functions.Function

object ConnectionFailedCaster : Function<Any, Any> {
    override fun apply(value: Any): Any {
        return value as LiveStreamError.ConnectionFailed
    }
}
