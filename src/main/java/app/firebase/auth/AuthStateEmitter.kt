package app.firebase.auth

import app.error.AppError
import app.network.error.requireTag
import app.network.error.toDefaultError
import com.google.firebase.auth.FirebaseAuth
import e.g.c.h.q

/**
 * Emits a result for every auth callback; a null user or failed token refresh become error values,
 * not stream errors.
 */
class AuthStateEmitter(
	private val authDependencies: AuthDependencies
) : y.a.h<w.b.a<AppError, Unit>> {

	override fun a(emitter: y.a.g<w.b.a<AppError, Unit>>) {
		// Register the listener with FirebaseAuth
		val listener = TokenRefreshCallback(emitter)
		val firebaseAuth = authDependencies.firebaseAuth
		with(firebaseAuth) {
			d.add(listener)
			val authLabel = m_2
			val labelRunnable = q(this, listener)
			authLabel.h.post(labelRunnable)
		}

		// The block given to f removes the listener added above.
		emitter.f {
			authDependencies.firebaseAuth.d.remove(listener)
		}
	}

	class TokenRefreshCallback(
		private val emitter: y.a.g<w.b.a<AppError, Unit>>
	) : FirebaseAuth.a {

		override fun a(auth: FirebaseAuth) {
			val firebaseUser = auth.f
			if (firebaseUser == null) {
				val error = Throwable("Firebase user is null").toDefaultError()
				emitter.onNext(w.b.a.a_2(error))
			} else {
				val tokenResponseTask = FirebaseAuth.getInstance(firebaseUser.U0())
						.d(firebaseUser, false)
				tokenResponseTask.c(e.g.a.c.n.i.a,
						object : e.g.a.c.n.c<e.g.c.h.b> {
							override fun a(task: e.g.a.c.n.g<e.g.c.h.b>) {
								val token = task.m()?.a
								// A successful task with a null token still counts as failure.
								if (task.q() && token != null) {
									emitter.onNext(w.b.a.b(Unit))
									requireTag("FirebaseAuth", "Token refreshed")
									return
								}
								// task.l() may be null; the message then ends in "null" with no
								// cause.
								val exception = Throwable("Couldn't refresh firebase token. ${task
										.l()?.message}", task.l())
								emitter.onNext(w.b.a.a_2(exception.toDefaultError()))
							}
						})
			}
		}
	}
}
