package app.firebase.auth

import app.error.AppError
import app.network.error.requireTag
import app.network.error.toDefaultError
import com.google.firebase.auth.AuthResult

class CustomTokenSignInListener(
	private val customToken: String,
	private val emitter: y.a.e_2<w.b.a<AppError, Unit>>
) : e.g.a.c.n.c<AuthResult> {

	/**
	 * Every outcome emits one w.b.a value and then completes; failures never reach onError.
	 */
	override fun a(task: e.g.a.c.n.g<AuthResult>) {
		if (task.q()) {
			requireTag("FirebaseAuth", "signInWithCustomToken succeed: " +
					"with user id: ${task.m()?.d0()?.N0()}")
			emitter.onNext(w.b.a.b(Unit))
			emitter.onComplete()
			return
		}
		requireTag("FirebaseAuth", "signInWithCustomToken: failed: ${task.l()}")
		// task.l() may be null; the message then ends in "null" with no cause.
		val exception = Throwable("Couldn't sign in to firebase: ${task
				.l()?.message}", task.l())
		emitter.onNext(w.b.a.a_2(exception.toDefaultError()))
		emitter.onComplete()
	}
}
