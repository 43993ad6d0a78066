package app.auth.client

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import app.auth.model.TokenResult
import app.auth.stream.SectionMapper
import app.auth.stream.ServiceProvider
import app.ipc.auth.CallerInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import java.security.MessageDigest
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
            // The last app answered, so its service is let go
            currentConnection?.disconnect()
            listener?.onQueryFinished()
            null
        } ?: return

        currentConnection?.disconnect()
        TokenServiceConnection(
                context,
                appToQuery,
                TokenRequestCallback(this, appToQuery)
        ).apply {
            // Set before binding, so a next app queried below becomes the current one
            currentConnection = this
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

    /**
     * Believes [app] only when the assetlinks file names it with the one certificate it is signed
     * with, as the app's own token service checks the apps that ask it. Answers on the main thread.
     */
    internal fun verifySigner(app: AppInfo, listener: TokenVerifierListener) {
        ServiceProvider.service.assetLinksJson()
                .map(SectionMapper)
                .map { (it as List<*>).contains(CallerInfo(app, signerHash(app.packageName))) }
                .onErrorReturnItem(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { trusted -> if (trusted) listener.onTokenAccepted() else listener.onTokenRejected() }
    }

    /** Lowercase hex SHA-256 of the package's signing certificate; empty with none or several. */
    private fun signerHash(packageName: String): String =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo?.let {
                    if (it.hasMultipleSigners()) it.apkContentsSigners else it.signingCertificateHistory
                }
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
            }.orEmpty()
                    .map { signature -> MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()).joinToString("") { "%02x".format(it) } }
                    .distinct()
                    .singleOrNull() ?: ""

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
