package app.firebase.auth

/**
 * Any emitted value, true or false, starts another login attempt.
 */
class LoginTriggerConsumer(
	private val loginController: LoginController
) : y.a.g0.g<Boolean> {
	override fun accept(t: Boolean) {
		loginController.triggerLogin()
	}
}
