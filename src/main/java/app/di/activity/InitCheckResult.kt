/*
 * Startup check outcomes: load the UI, show login with a reason, or show tips.
 */
package app.di.activity

import app.auth.error.AuthErrorType

sealed class InitCheckResult {
    object LoadUi : InitCheckResult()
    data class ShowLogin(val logoutReason: AuthErrorType) : InitCheckResult()
    data class ShowTips(val userName: String) : InitCheckResult()
}
