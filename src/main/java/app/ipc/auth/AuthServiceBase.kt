/*
 * Adds a listener type through which a token lookup reports either a result or a failure.
 */
package app.ipc.auth

import app.auth.model.TokenResult

abstract class AuthServiceBase : BaseIpcService() {

    interface TokenListener {
        fun onTokenResult(tokenResult: TokenResult)
        fun onTokenError()
    }
}
