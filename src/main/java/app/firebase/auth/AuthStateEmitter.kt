/*
 * Bridges FirebaseAuth auth-state callbacks into a Flowable of Either values. Each subscription
 * registers its own listener, and every auth change either emits Left when no user is signed in,
 * or fetches the ID token and emits Right(Unit) on success or Left wrapping the failure. Token
 * results are handled on the main thread. The stream never completes or errors by itself;
 * cancelling removes the listener.
 */
package app.firebase.auth

import app.error.AppError
import app.network.error.logDiscarded
import app.network.error.toDefaultError
import arrow.core.Either
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class AuthStateEmitter(
	private val authDependencies: AuthDependencies
) : FlowableOnSubscribe<Either<AppError, Unit>> {

	override fun subscribe(emitter: FlowableEmitter<Either<AppError, Unit>>) {
		// Register the listener with FirebaseAuth
		val listener = TokenRefreshCallback(emitter)
		// FirebaseAuth also invokes a listener right after it is added, so each subscriber
		// receives the current auth state first.
		authDependencies.firebaseAuth.addAuthStateListener(listener)

		// The block given to setCancellable removes the listener added above.
		emitter.setCancellable {
			authDependencies.firebaseAuth.removeAuthStateListener(listener)
		}
	}

	class TokenRefreshCallback(
		private val emitter: FlowableEmitter<Either<AppError, Unit>>
	) : FirebaseAuth.AuthStateListener {

		override fun onAuthStateChanged(auth: FirebaseAuth) {
			val firebaseUser = auth.currentUser
			// Signed-out state is sent as a value rather than onError, so the stream stays alive
			// for later sign-ins.
			if (firebaseUser == null) {
				val error = Throwable("Firebase user is null").toDefaultError()
				emitter.onNext(Either.Left(error))
			} else {
				// Passing false returns the cached ID token unless it has expired, instead of
				// forcing a network refresh on each change.
				val tokenResponseTask = firebaseUser.getIdToken(false)
				tokenResponseTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD,
						object : OnCompleteListener<GetTokenResult> {
							override fun onComplete(task: Task<GetTokenResult>) {
								val token = task.result?.token
								// A successful task with a null token still falls through to the
								// Left branch.
								if (task.isSuccessful && token != null) {
									emitter.onNext(Either.Right(Unit))
									logDiscarded("FirebaseAuth", "Token refreshed")
									return
								}
								// task.exception may be null; the message then ends in "null" with no
								// cause.
								val exception = Throwable("Couldn't refresh firebase token. ${task
										.exception?.message}", task.exception)
								emitter.onNext(Either.Left(exception.toDefaultError()))
							}
						})
			}
		}
	}
}
