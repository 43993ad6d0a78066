package e.a.a.a.login

import com.app.core.error.ApiFailure

/**
 * Login view interface
 * */
interface LoginView {

  fun showProgress()

  fun hideProgress()

  /**
   * Takes ready text, while showError takes the raw failure.
   */
  fun showMessage(failure: String)

  fun showError(error: ApiFailure)

  fun setEnabled(enabled: Boolean)
}
