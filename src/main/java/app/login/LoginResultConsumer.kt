package app.login

import app.auth.login.LoginResult
import io.reactivex.functions.Consumer

/**
 * Clears loading before every result, Loading included, then hands it on.
 */
class LoginResultConsumer constructor(private val presenter: LoginPresenter) : Consumer<LoginResult> {
    override fun accept(result: LoginResult) {
        with(presenter.delegate) {
            setLoading(false)
            LoginPresenter.handleResult(presenter, result)
        }
    }
}
