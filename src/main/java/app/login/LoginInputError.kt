package app.login

import app.ipc.error.ApiFailure

/**
 * Input and flow outcomes share the same error path as API failures.
 */
sealed class LoginInputError: ApiFailure() {
	object EmptyEmail: LoginInputError()
	object EmptyPassword: LoginInputError()
	object Dismissed: LoginInputError()
}
