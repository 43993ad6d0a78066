package app.auth.login.navigation

import app.login.LoginMethod

/**
 * Navigation callbacks for the login flow, covering the plain and cross-app login fragments.
 */
interface LoginNavigator {
    fun showLoginFragment(loginMethod: LoginMethod)
    fun onLoginStarted()
    fun onLoginFinished()
    fun showProgress()
    fun hideProgress()
    fun showCrossAppLoginFragment(loginMethod: LoginMethod)
}
