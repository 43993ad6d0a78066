package app.auth.client

import android.content.Context
import android.content.Intent
import app.auth.model2.TokenResult
import java.util.concurrent.TimeUnit

/**
 * Defines the behaviour of the manager.
 */
class TokenRequestManager(
        internal val context: Context,
        internal val tokenVerifier: (token: TokenResult, verifierListener: TokenVerifierListener) -> Unit = TokenRequestManager.Companion::verifyToken,
        internal val appsToQuery: List<AppInfo> = Intent("com.meldetor.ipc.token")
                .let { context.packageManager.queryIntentServices(it, 0) }
                .filter { it.serviceInfo?.packageName?.startsWith("com.meldetor.") ?: false }
                .map { AppInfo(it.serviceInfo.packageName) }
) {
    internal var currentConnection: TokenServiceConnection? = null
    lateinit var appsToQueryIterator: Iterator<AppInfo>
    var listener: ManagerListener? = null

    companion object {
        /**
         * Define the way that the token is verified when its receive from other APP.
         * @param tokenResult Defines the data received
         */
        fun verifyToken(tokenResult: TokenResult, listener: TokenVerifierListener) {
            val token = tokenResult.token

            if (!token.isNullOrBlank()) {
                val now = System.currentTimeMillis()
                val twoMinutesInMillis = TimeUnit.MINUTES.toMillis(2)
                if (now + twoMinutesInMillis < tokenResult.expireDateMs) {
                    listener.onTokenAccepted()
                } else {
                    listener.onTokenRejected()
                }
            } else {
                listener.onTokenRejected()
            }
        }
    }

    fun queryNextApp() {
        val appToQuery = if (appsToQueryIterator.hasNext()) {
            appsToQueryIterator.next()
        } else {
            listener?.onQueryFinished()
            null
        } ?: return

        currentConnection?.disconnect()
        currentConnection = TokenServiceConnection(
                context,
                appToQuery,
                TokenRequestCallback(this, appToQuery)
        ).apply {
            val serviceIntent = Intent("com.meldetor.ipc.token")
                    .setPackage(appToQuery.packageName)
            val serviceInfo = context.packageManager.resolveService(serviceIntent, 0)
            val serviceExists = serviceInfo != null
            val isBound = if (serviceExists) {
                try {
                    context.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE)
                } catch (e: SecurityException) {
                    // Error binding service
                    false
                }
            } else {
                false
            }

            if (!isBound) {
                // The service could not be bound, try to query another app
                queryNextApp()
            }
        }
    }

    interface TokenVerifierListener {
        fun onTokenRejected()
        fun onTokenAccepted()
    }

    interface ManagerListener {
        fun onServiceError(code: Int)
        fun onUnknownMessage(code: Int)
        fun onException(exception: Exception, isLastApp: Boolean)
        fun onAppSkipped(app: AppInfo)
        fun onTokenResult(tokenResult: TokenResult)
        fun onQueryFinished()
    }
}
