/*
 * Forwards each received item to the callback as an error. An item that is not a Throwable throws
 * ClassCastException.
 */
package app.auth.stream

import app.ipc.auth.AuthCallback
import io.reactivex.functions.Consumer

class ErrorConsumer<T>(private val handler: AuthCallback) : Consumer<T> {
    override fun accept(t: T) {
        handler.onError(t as Throwable)
    }
}
