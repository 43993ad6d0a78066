/*
 * Hides the progress indicator, then maps each result to a view call: Loading shows the membership
 * alert, Cancelled shows user-not-valid, Error shows the error and Success signs in. A value that
 * is not a LoginResult throws ClassCastException.
 */
package app.login.ui

import app.auth.login.LoginResult
import io.reactivex.functions.Consumer

internal class LoginResultConsumer(private val presenter: CrossAppPresenter) : Consumer<Any> {
  override fun accept(result: Any) {
    val loginResult = result as LoginResult
    presenter.view.setEnabled(false)
    when (loginResult) {
      is LoginResult.Loading -> presenter.view.showMembershipAlert()
      is LoginResult.Cancelled -> presenter.view.showUserNotValid()
      is LoginResult.Error -> presenter.view.showError(loginResult.error)
      is LoginResult.Success -> presenter.view.onSignedIn(loginResult.firstName)
    }
  }
}
