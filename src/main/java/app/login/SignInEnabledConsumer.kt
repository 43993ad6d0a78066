package app.login

import io.reactivex.functions.Consumer

/**
 * Enables sign-in while both fields hold text; a value that is not a Boolean throws ClassCastException.
 */
internal class SignInEnabledConsumer(private val presenter: LoginPresenter) : Consumer<Any> {
  override fun accept(fieldsFilled: Any) {
    presenter.delegate.setSignInEnabled(fieldsFilled as Boolean)
  }
}
