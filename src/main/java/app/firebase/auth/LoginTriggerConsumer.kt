/*
 * Restarts login on each Boolean it receives, ignoring the value itself.
 */
package app.firebase.auth

import io.reactivex.functions.Consumer

class LoginTriggerConsumer(
	private val loginController: LoginController
) : Consumer<Boolean> {
	override fun accept(t: Boolean) {
		loginController.triggerLogin()
	}
}
