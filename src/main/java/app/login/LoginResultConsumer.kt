package app.login

import app.auth.login.LoginResult
import io.reactivex.functions.Consumer

/**
 * Clears loading before every result, InProgress included, then hands it on.
 */
class LoginResultConsumer constructor(private val presenter: LoginPresenter) : Consumer<LoginResult> {
    override fun accept(result: LoginResult) {
        with(LoginPresenter.getDelegate(presenter)) {
            setLoading(false)
            LoginPresenter.handleResult(presenter, result)
        }
    }
}
