/*
 * Extends LoginView with the navigation, error, enablement, loading and credential-saving
 * callbacks a login screen must implement.
 */
package app.login

import app.auth.login.LoginView
import com.google.android.gms.common.api.ResolvableApiException

interface LoginActionView : LoginView {
  fun showSignUp()
  fun showResolvableError(error: ResolvableApiException)
  fun openForgotPassword()
  fun setSignInEnabled(enabled: Boolean)
  fun saveCredentials(login: String, password: String)
  fun setLoading(loading: Boolean)
}
