package app.firebase.auth

import app.error.AppError
import app.network.error.logErrorWithDefaults
import app.network.error.toDefaultError
import e.g.a.c.f.c

/**
 * Runs onPlayServicesOk only for status 0; any other code emits one error and completes.
 */
class PlayServicesGate(
	private val authDependencies: AuthDependencies,
	private val onPlayServicesOk: (y.a.e_2<w.b.a<AppError, Unit>>) -> Unit
) : y.a.h<w.b.a<AppError, Unit>> {

	override fun a(emitter: y.a.g<w.b.a<AppError, Unit>>) {
		val connectionStatusCode = c.d_4
				.c(authDependencies.context)

		when (connectionStatusCode) {
			// Google API availability is fine
			0 -> onPlayServicesOk(emitter)
			else -> {
				val firebaseApp = authDependencies.firebaseAuth
				firebaseApp.c()
				// Status 7 is not logged as an error
				if (connectionStatusCode != 7) {
					logErrorWithDefaults("FirebaseAuth", "Cannot login to Firebase due to problem with Google API availability $connectionStatusCode", LoginFailure())
				}
				emitter.onNext(w.b.a.a_2(LoginFailure().toDefaultError()))
				emitter.onComplete()
			}
		}
	}

}
