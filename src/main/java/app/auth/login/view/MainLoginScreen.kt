package app.auth.login.view

/**
 * The login activity as the login fragments see it. A signed-in user's first name goes to
 * showError, which LoginActivity answers by opening the main screen.
 */
interface MainLoginScreen : LoginView {

    fun showMessage(firstName: String) = showError(firstName)
}
