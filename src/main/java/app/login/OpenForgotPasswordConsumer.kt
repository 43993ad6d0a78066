package app.login

import io.reactivex.functions.Consumer

/**
 * Opens the forgot-password screen on each forgot-password click.
 */
internal class OpenForgotPasswordConsumer(private val presenter: LoginPresenter) : Consumer<Unit> {
  override fun accept(click: Unit) {
    presenter.delegate.openForgotPassword()
  }
}
