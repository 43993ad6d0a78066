/*
 * Casts each emitted value to SingleCredential and hands its login and password to the presenter's
 * delegate for saving; any other type throws ClassCastException.
 */
package app.login

import app.auth.credentials.LoginResult.SingleCredential
import io.reactivex.functions.Consumer

internal class CredentialsConsumer(private val presenter: LoginPresenter) : Consumer<Any> {
  override fun accept(credential: Any) {
    val singleCredential = credential as SingleCredential
    presenter.delegate.saveCredentials(
        singleCredential.login,
        singleCredential.password
    )
  }
}
