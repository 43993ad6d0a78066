package app.auth.transform

import android.util.Log
import io.reactivex.functions.Consumer

/**
 * Logs each value at debug level, as the given function writes it, under the tag.
 */
class LogValuesConsumer<T>(
    private val tag: String,
    private val toMessage: (T) -> String
) : Consumer<T> {
    override fun accept(value: T) {
        Log.d(tag, toMessage(value))
    }
}
