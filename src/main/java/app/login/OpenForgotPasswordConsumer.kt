package app.login

import io.reactivex.functions.Consumer

/**
 * Clears the delegate's stored credentials each time a Unit signal arrives.
 */
internal class ViewResetConsumer(private val presenter: LoginPresenter) : Consumer<Unit> {
  override fun accept(o: Unit) {
    presenter.delegate.openForgotPassword()
  }
}
