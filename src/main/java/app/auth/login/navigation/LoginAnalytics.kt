package app.auth.login.navigation

import app.login.LoginMethod

/**
 * Analytics events of the login flow, covering the plain and cross-app login fragments.
 */
interface LoginAnalytics {
    fun logSignInPassed(loginMethod: LoginMethod)
    fun logCrossAppSignInScreen()
    fun logCrossAppNotMe()
    fun logSignInScreen()
    fun logUserNotValid()
    fun logSignInFailed(loginMethod: LoginMethod)
}
