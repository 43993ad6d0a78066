package app.auth.login

import app.error.AppError

/**
 * Login view interface
 * */
interface LoginView {

  fun showMembershipAlert()

  fun showUserNotValid()

  /**
   * Takes ready text, while showError takes the raw failure.
   */
  fun showMessage(firstName: String)

  fun showError(error: AppError)

  fun setEnabled(enabled: Boolean)
}
