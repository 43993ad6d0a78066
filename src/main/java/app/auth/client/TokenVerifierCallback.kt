/*
 * Ends the token search by reporting an accepted token, or moves on to the next app when it is
 * rejected.
 */
package app.auth.client

import app.auth.client.TokenRequestManager.TokenVerifierListener
import app.auth.model.TokenResult

class TokenVerifierCallback(
        private val manager: TokenRequestManager,
        private val tokenResult: TokenResult
) : TokenVerifierListener {

    override fun onTokenRejected() {
        manager.queryNextApp()
    }

    override fun onTokenAccepted() {
        manager.listener?.onTokenResult(tokenResult)
    }
}
