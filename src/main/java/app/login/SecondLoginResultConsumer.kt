package app.login

import app.auth.login.LoginResult
import io.reactivex.functions.Consumer

/**
 * Used for Facebook login; handles results the same as LoginResultConsumer.
 */
class SecondLoginResultConsumer constructor(private val presenter: LoginPresenter) : Consumer<LoginResult> {
    override fun accept(result: LoginResult) {
        with(LoginPresenter.getDelegate(presenter)) {
            setLoading(false)
            LoginPresenter.handleResult(presenter, result)
        }
    }
}
