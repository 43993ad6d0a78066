/*
 * Passes each received item, cast to TokenResult, on to the token listener.
 */
package app.auth.stream

import app.auth.model.TokenResult
import app.ipc.auth.AuthServiceBase
import io.reactivex.functions.Consumer

class TokenConsumer<T>(private val handler: AuthServiceBase.TokenListener) : Consumer<T> {
    override fun accept(t: T) {
        handler.onTokenResult(t as TokenResult)
    }
}
