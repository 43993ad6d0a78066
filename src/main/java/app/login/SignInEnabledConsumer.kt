package app.login

import io.reactivex.functions.Consumer

/**
 * Forwards the auto-login flag; a value that is not a Boolean throws ClassCastException.
 */
internal class ProgressConsumer(private val presenter: LoginPresenter) : Consumer<Any> {
  override fun accept(o: Any) {
    presenter.delegate.setSignInEnabled(o as Boolean)
  }
}
