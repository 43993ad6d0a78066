package app.auth.stream

import app.ipc.auth.AuthServiceBase
import com.meldetor.auth.ipcservice.AuthIpcService
import io.reactivex.functions.Consumer

class TokenErrorConsumer<T>(private val service: AuthIpcService, private val handler: AuthServiceBase.TokenListener) : Consumer<T> {

    override fun accept(t: T) {
        val error = t as Throwable
        // The listener is notified before the failure is logged through the service's logger.
        handler.onTokenError()
        service.logger.log("AuthIpcService", "Error when fetching token: $error", error)
    }
}
