package app.auth.login.view

/**
 * Implemented by AbstractLoginActivity, where showLogin takes the cross-app screen off
 * the back stack, revealing the plain login fragment under it.
 */
interface LoginView {

    fun onSignedIn(firstName: String)

    fun showMembershipAlert()

    fun showUserNotValid()

    fun showLogin()
}
