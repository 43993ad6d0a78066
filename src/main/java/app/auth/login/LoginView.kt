package app.auth.login

import app.error.AppError

/**
 * Login view interface
 * */
interface LoginView {

  fun showMembershipAlert()

  fun showUserNotValid()

  /**
   * Takes the signed-in user's first name, while showError takes the raw failure.
   */
  fun onSignedIn(firstName: String)

  fun showError(error: AppError)

  fun setEnabled(enabled: Boolean)
}
