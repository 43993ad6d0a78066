/*
 * Turns one queried app's IPC reply into the next step of the manager's app-by-app token search.
 * Each failure outcome is passed to the manager's listener, if one is set, and the search moves on
 * to the next app. A result bundle becomes a token result that must pass the signer check and then
 * the manager's token verifier. The verifier's callback then either reports the token or moves on.
 */
package app.auth.client

import android.os.Bundle
import app.auth.model.TokenResult

/**
 * Defines the callback with the request result.
 */
class TokenRequestCallback(
        private val manager: TokenRequestManager,
        private val app: AppInfo
) : IpcCallback {
    override fun onException(exception: Exception) {
        // The exception counts as the last one when the manager's iterator has no app left to
        // query.
        manager.listener?.onException(exception, !manager.appsToQueryIterator.hasNext())

        manager.queryNextApp()
    }

    override fun onError(code: Int) {
        manager.listener?.onServiceError(code)

        manager.queryNextApp()
    }

    override fun onUnknownMessage(code: Int) {
        manager.listener?.onUnknownMessage(code)

        manager.queryNextApp()
    }

    override fun onAppUnavailable() {
        manager.listener?.onAppSkipped(app)

        manager.queryNextApp()
    }

    override fun onResult(result: Bundle) {
        val token = result.getString("com.meldetor.ipc.auth.token", null)
        // A missing expiry reads as zero, which the default verifier rejects as already past.
        val expirationTimestamp = result.getLong("com.meldetor.ipc.auth.token_expire_timestamp", 0)
        val appPackage = result.getString("com.meldetor.ipc.auth.package", null)
        val userName = result.getString("com.meldetor.ipc.auth.username", null)
        val firstName = result.getString("com.meldetor.ipc.auth.firstname", null)
        val thumbnail = result.getString("com.meldetor.ipc.auth.thumbnail", null)

        val tokenResult = TokenResult(
                token, expirationTimestamp, appPackage,
                userName, firstName, thumbnail
        )

        // A token goes on to the verifier only from an app that the assetlinks file vouches for
        manager.verifySigner(app, object : TokenRequestManager.TokenVerifierListener {
            override fun onTokenRejected() = manager.queryNextApp()

            override fun onTokenAccepted() {
                manager.tokenVerifier(tokenResult, TokenVerifierCallback(manager, tokenResult))
            }
        })
    }

}
