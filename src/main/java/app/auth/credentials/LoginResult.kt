/*
 * Represents a credential lookup outcome: one login and password pair, or an exception whose
 * resolution lets the user choose among several.
 */
package app.auth.credentials

import com.google.android.gms.common.api.ResolvableApiException

sealed class LoginResult {

    data class SingleCredential(val login: String, val password: String) : LoginResult()
    data class FewCredentials(val rae: ResolvableApiException) : LoginResult()

}
