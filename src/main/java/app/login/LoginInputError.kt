/*
 * Input errors logIn reports, plus Dismissed, which handleResult turns into sign-up.
 */
package app.login

import app.error.AppError

sealed class LoginInputError: AppError() {
	object EmptyEmail: LoginInputError()
	object EmptyPassword: LoginInputError()
	object Dismissed: LoginInputError()
}
