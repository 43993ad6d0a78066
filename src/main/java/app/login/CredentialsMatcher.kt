/*
 * Casts the first argument to SingleCredential and returns true only when its login and password
 * both equal the two given texts.
 */
package app.login

import app.auth.credentials.LoginResult.SingleCredential
import io.reactivex.functions.Function3

internal class CredentialsMatcher : Function3<Any, CharSequence, CharSequence, Boolean> {
  override fun apply(credential: Any, login: CharSequence, password: CharSequence): Boolean {
    val singleCredential = credential as SingleCredential
    return singleCredential.login == login && singleCredential.password == password
  }
}
