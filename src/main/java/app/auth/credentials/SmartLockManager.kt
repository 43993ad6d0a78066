/*
 * Reads saved password credentials from the device credential service and exposes them as a stream
 * of login results. Each subscription to the stream sends a new request. A valid single credential
 * becomes a SingleCredential, and a resolvable failure becomes FewCredentials. Any other failure
 * produces no item. The stream never completes by itself. Values pushed into the subject are
 * merged into the same stream.
 */
package app.auth.credentials

import app.cache.log.Logger
import arrow.core.None
import arrow.core.Option
import arrow.core.toOption
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.CredentialsClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.subjects.PublishSubject

class SmartLockManager(private val credClient: CredentialsClient, private val logger: Logger) {

    /**
     * Lets callers inject a SingleCredential that subscribers receive alongside fetched results.
     */
    val credentialsSubject = PublishSubject.create<LoginResult.SingleCredential>()
    val credentials = Observable.create(ObservableOnSubscribe<LoginResult> { emitter ->
        val request = CredentialRequest.Builder().setPasswordLoginSupported(true).setAccountTypes("https://www.app-host.example").build()
        credClient.request(request).addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                val e = task.exception
                // status code 4 (sign-in required) is only logged
                if (e is ResolvableApiException && e.statusCode != CommonStatusCodes.SIGN_IN_REQUIRED) {
                    emitter.onNext(LoginResult.FewCredentials(e))
                } else if (e is ApiException) {
                    logger.log("SmartLockManager", "Can't fetch credentials. Code: ${e.statusCode}", e)
                }
            } else {
                // toLoginResult filters out unusable credentials, so a successful task can still
                // emit nothing.
                val result = toLoginResult(task.result!!.credential)
                if (result.isDefined()) {
                    emitter.onNext(result.orNull()!!)
                }
            }
        }
    }).mergeWith(credentialsSubject)

    /**
     * Accepts only a credential with an id, a password and a null account type. Anything else is
     * logged and yields None.
     */
    fun toLoginResult(credential: Credential?): Option<LoginResult.SingleCredential> {
        return if (credential == null || credential.accountType != null || credential.id == null || credential.password == null) {
            logger.log("SmartLockManager", "Invalid credentials fetched: $credential")
            None
        } else {
            LoginResult.SingleCredential(credential.id, credential.password!!).toOption()
        }
    }

}
