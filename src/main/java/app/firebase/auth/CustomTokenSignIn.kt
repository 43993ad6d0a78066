/*
 * Starts a Firebase sign-in with the custom token and hands the task to CustomTokenSignInListener
 * on the main thread; its function type lets it serve as PlayServicesGate's onPlayServicesOk
 * callback.
 */
package app.firebase.auth

import app.error.AppError
import arrow.core.Either
import com.google.android.gms.tasks.TaskExecutors
import io.reactivex.Emitter

class CustomTokenSignIn(
	private val authDependencies: AuthDependencies,
	private val customToken: String
) : (Emitter<Either<AppError, Unit>>) -> Unit {
	override fun invoke(emitter: Emitter<Either<AppError, Unit>>) {
		// Build and send the sign-in request for the custom token
		val signInTask = authDependencies.firebaseAuth.signInWithCustomToken(customToken)

		signInTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD,
				CustomTokenSignInListener(customToken, emitter))
	}
}
