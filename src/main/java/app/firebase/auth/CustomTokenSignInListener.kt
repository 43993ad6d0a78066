package app.firebase.auth

import app.error.AppError
import app.network.error.logDiscarded
import app.network.error.toDefaultError
import arrow.core.Either
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import io.reactivex.Emitter

class CustomTokenSignInListener(
	private val customToken: String,
	private val emitter: Emitter<Either<AppError, Unit>>
) : OnCompleteListener<AuthResult> {

	/**
	 * Every outcome emits one Either value and then completes; failures never reach onError.
	 */
	override fun onComplete(task: Task<AuthResult>) {
		if (task.isSuccessful) {
			logDiscarded("FirebaseAuth", "signInWithCustomToken succeed: " +
					"with user id: ${task.result?.user?.uid}")
			emitter.onNext(Either.Right(Unit))
			emitter.onComplete()
			return
		}
		logDiscarded("FirebaseAuth", "signInWithCustomToken: failed: ${task.exception}")
		// task.exception may be null; the message then ends in "null" with no cause.
		val exception = Throwable("Couldn't sign in to firebase: ${task
				.exception?.message}", task.exception)
		emitter.onNext(Either.Left(exception.toDefaultError()))
		emitter.onComplete()
	}
}
