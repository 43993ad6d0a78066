/*
 * Supplies the views and reactions of the email-and-password login screen to the LoginFragment
 * base, which reaches its buttons and inputs through the overridden accessors and reports failures
 * through showError. Empty email or password errors are set on the matching input field. A
 * Dismissed error opens FacebookErrorDialog, and any other error goes to a dispatcher that shows a
 * snackbar in the login container. Progress visibility and opening the forgot-password screen are
 * handled here too.
 */
package app.ui.login

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.error.ErrorDispatcher
import app.error.SnackbarErrorHandler
import app.error.logAndGetMessage
import app.error.AppError
import app.login.LoginFragment
import app.login.LoginInputError
import app.network.error.addFragmentAllowingStateLoss
import app.network.error.setVisible
import app.ui.login.dialog.FacebookErrorDialog
import app.util.RxUtils
import arrow.core.toOption
import com.qualarel.zumbaanywhere.view.login.forgotpassword.ForgotPasswordActivity
import com.meldetor.zinrecord.R

class CredentialsLoginFragment : LoginFragment() {

  /**
   * Built on first use, so the snackbar host view and the message text are only looked up once an
   * error is actually dispatched.
   */
  private val errorDispatcher by lazy {
    ErrorDispatcher(listOf(SnackbarErrorHandler<AppError>(
      viewProvider = { RxUtils.viewById(this, R.id.login_container) },
      textProvider = { logAndGetMessage(it, resources).toOption() }
    )))
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Runs after the base teardown and clears both this fragment's subscriptions and the
    // presenter's view subscriptions, so neither outlives the destroyed view.
    disposables.clear()
    presenter.viewDisposables.clear()
  }

  /**
   * These lookups search the host activity's view hierarchy rather than this fragment's own view.
   */
  override fun facebookButton(): View = requireActivity().findViewById(R.id.login_facebook_btn)
  override fun signInButton(): View = requireActivity().findViewById(R.id.login_sign_in_btn)
  override fun forgotPasswordButton(): View = requireActivity().findViewById(R.id.login_forgot_password)
  override fun loginInput(): TextView = requireActivity().findViewById(R.id.login_email)
  override fun passwordInput(): TextView = requireActivity().findViewById(R.id.login_password)

  override fun showError(error: AppError) {
    when (error) {
      LoginInputError.EmptyEmail -> loginInput().error = getString(R.string.error_empty_email)
      LoginInputError.EmptyPassword -> passwordInput().error = getString(R.string.login_empty_password)
      LoginInputError.Dismissed -> {
        showSignUp()
      }
      else -> errorDispatcher.dispatch(error.toOption())
    }
  }

  override fun showSignUp() {
    val dialog = FacebookErrorDialog()
      .apply {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme)
      }
    // Added under the tag FacebookErrorDialog with state loss allowed.
    requireActivity().supportFragmentManager.addFragmentAllowingStateLoss(dialog, "FacebookErrorDialog")
  }

  override fun onForgotPasswordWebRequest() {
    startActivity(Intent(requireContext(), ForgotPasswordActivity::class.java))
  }

  override fun setProgressVisible(visible: Boolean) {
    // Unlike the accessors above, this searches this fragment's own view, and requireView throws
    // if that view does not exist.
    requireView().findViewById<FrameLayout>(R.id.base_progress).setVisible(visible)
  }

  override val layoutId = R.layout.fragment_credentials_login
}
