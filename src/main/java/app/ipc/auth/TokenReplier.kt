/*
 * Answers a token request through its replyTo Messenger. A failure gets error code 6001. Success
 * gets a message with what 1001 whose Bundle carries the token, its expiry in milliseconds, the
 * package and the user's details.
 */
package app.ipc.auth

import android.os.Bundle
import android.os.Message
import app.auth.model.TokenResult

class TokenReplier(
    private val service: AuthServiceBase,
    private val replyMessage: Message,
) : AuthServiceBase.TokenListener {

    override fun onTokenError() {
        // The error reply comes from createErrorMessage, so it has what 5001.
        replyMessage.replyTo.send(service.createErrorMessage(6001))
    }

    override fun onTokenResult(tokenResult: TokenResult) {
        replyMessage.replyTo.send(
            Message.obtain(null, 1001).apply {
                data = Bundle().apply {
                    putString("com.meldetor.ipc.auth.token", tokenResult.token)
                    putLong("com.meldetor.ipc.auth.token_expire_timestamp", tokenResult.expireDateMs)
                    putString("com.meldetor.ipc.auth.package", tokenResult.appPackage)
                    putString("com.meldetor.ipc.auth.username", tokenResult.userName)
                    putString("com.meldetor.ipc.auth.firstname", tokenResult.firstName)
                    putString("com.meldetor.ipc.auth.thumbnail", tokenResult.thumbnailUrl)
                }
            }
        )
    }
}
