/*
 * Which screen the login activity adds; CrossApp carries the token shown.
 */
package app.auth.login.view

import app.auth.model.TokenResult

sealed class LoginScreen {

    object Login : LoginScreen()

    data class CrossApp(val tokenResult: TokenResult) : LoginScreen()

}
