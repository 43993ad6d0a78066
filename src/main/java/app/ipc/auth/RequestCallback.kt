/*
 * Turns the outcome of the caller check into a reply to the request's replyTo Messenger. An
 * unauthorized caller gets 5000 and a failure gets an error message with code 6000. An authorized
 * request with what 1000 starts a token lookup, and TokenReplier sends its result.
 */
package app.ipc.auth

import android.os.Message
import app.auth.stream.TokenConsumer
import app.auth.stream.TokenErrorConsumer
import com.meldetor.auth.ipcservice.AuthIpcService

class RequestCallback(val service: BaseIpcService, val requestMessage: Message) :
    AuthCallback {
    override fun onUnauthorized() {
        requestMessage.replyTo.send(
            Message.obtain(null, 5000)
        )
    }

    override fun onAuthorized() {
        // Authorized requests with any other what get no reply.
        when (requestMessage.what) {
            1000 -> {
                // The service must be both an AuthServiceBase and an AuthIpcService, or these
                // casts throw.
                val tokenReplier = TokenReplier(service as AuthServiceBase, requestMessage)
                val authService = (service as AuthIpcService)
                authService.tokenStore.value.getToken()
                    .subscribe(
                        TokenConsumer(tokenReplier),
                        TokenErrorConsumer(authService, tokenReplier)
                    )
                    .also(authService.disposables::add)
            }
        }
    }

    override fun onError(error: Throwable) {
        requestMessage.replyTo.send(service.createErrorMessage(6000))
    }
}
