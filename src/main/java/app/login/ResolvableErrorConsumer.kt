/*
 * Casts each result to FewCredentials and passes its resolvable exception to the delegate; other
 * types throw ClassCastException.
 */
package app.login

import app.auth.credentials.LoginResult.FewCredentials
import io.reactivex.functions.Consumer

internal class ResolvableErrorConsumer(private val presenter: LoginPresenter) : Consumer<Any> {
  override fun accept(result: Any) {
    presenter.delegate.showResolvableError((result as FewCredentials).rae)
  }
}
