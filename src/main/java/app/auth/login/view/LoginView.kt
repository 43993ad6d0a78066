package app.auth.login.view

/**
 * Implemented by AbstractLoginActivity, where showLogin adds the plain login fragment.
 */
interface LoginView {

    fun showError(message: String)

    fun showLoading()

    fun hideLoading()

    fun showLogin()
}
