package app.firebase.auth

import app.error.AppError
import e.g.c.h.d.a.z0
import e.g.c.h.d.a.z_2

/**
 * Sends a custom-token sign-in; the listener emits exactly one result, then completes.
 */
class CustomTokenSignIn(
	private val authDependencies: AuthDependencies,
	private val customToken: String
) : (y.a.e_2<w.b.a<AppError, Unit>>) -> Unit {
	override fun invoke(emitter: y.a.e_2<w.b.a<AppError, Unit>>) {
		// Build and send the sign-in request for the custom token
		val firebaseAuth = authDependencies.firebaseAuth
		e.g.a.c.c.a.h(customToken)
		val authApi = firebaseAuth.e_4
		val firebaseApp = firebaseAuth.a_4
		val authIdentifier = firebaseAuth.i
		val authCallback = firebaseAuth.c()
		// The request carries the token together with the identifier read from i.
		val signInRequest = z0(customToken, authIdentifier)
		signInRequest.c(firebaseApp)
		signInRequest.f(authCallback)
		val tokenResponseTask = authApi.c(signInRequest).j(z_2(authApi, signInRequest))

		tokenResponseTask.c(e.g.a.c.n.i.a,
				CustomTokenSignInListener(customToken, emitter))
	}
}
