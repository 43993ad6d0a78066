/*
 * Turns the token request manager's listener callbacks into a Single. On subscribe it installs a
 * listener, limits the apps to query to other packages and starts the first query. Only a received
 * token or the end of the query emits. Service errors, unknown messages, exceptions and skipped
 * apps are just logged, so the Single waits for a later callback.
 */
package app.auth.login.view

import app.auth.client.AppInfo
import app.auth.client.TokenRequestManager
import app.auth.model.TokenResult
import arrow.core.None
import arrow.core.Some
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class TokenFetcher<T>(private val loginSource: LoginPresenter, tag:String): SingleOnSubscribe<T> {
    override fun subscribe(emitter: SingleEmitter<T>) {
        with(loginSource.authIpcClientManager) {
            // Set before queryNextApp so callbacks from the first query reach this emitter.
            listener = object : TokenRequestManager.ManagerListener {
                override fun onServiceError(errorCode: Int) {
                    loginSource.logger.log("CrossAppLogin", "Error when fetching token from other app. Error code: $errorCode")
                }

                override fun onTokenResult(tokenResult: TokenResult) {
                    loginSource.logger.logMessage("CrossAppLogin", "Received token from other app")
                    // The cast is unchecked, so T must be an Option of TokenResult, as
                    // LoginPresenter uses it.
                    emitter.onSuccess(Some(tokenResult) as T)
                }

                override fun onUnknownMessage(messageCode: Int) {
                    loginSource.logger.log("CrossAppLogin", "onUnknownResponse: $messageCode")
                }

                override fun onException(error: Exception, isLastApp: Boolean) {
                    loginSource.logger.log("CrossAppLogin", "Error when fetching token from other app. Error: $error", error)

                }

                override fun onAppSkipped(appInfo: AppInfo) {
                    loginSource.logger.log("CrossAppLogin", "onAuthorizationFail when fetching token from app: $appInfo")
                }

                override fun onQueryFinished() {
                    loginSource.logger.logMessage("CrossAppLogin", "No token available from other apps")
                    // No token counts as success, so subscribers get None rather than an error.
                    emitter.onSuccess(None as T)
                }
            }
            // Drops this app's own package so it never queries itself.
            appsToQueryIterator = appsToQuery.filter { it.packageName != context.packageName }.iterator()
            queryNextApp()
        }
    }
}
