/*
 * Checks Google Play Services availability on each subscription and only then starts login through
 * the supplied callback. On any other status it signs FirebaseAuth out, logs the code unless it is
 * NETWORK_ERROR, and emits one Left built from LoginFailure before completing, so subscribers
 * receive a value instead of onError.
 */
package app.firebase.auth

import app.error.AppError
import app.network.error.logErrorWithDefaults
import app.network.error.toDefaultError
import arrow.core.Either
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import io.reactivex.Emitter
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

/**
 * Runs onPlayServicesOk only for ConnectionResult.SUCCESS; any other code emits one error and completes.
 */
class PlayServicesGate(
	private val authDependencies: AuthDependencies,
	private val onPlayServicesOk: (Emitter<Either<AppError, Unit>>) -> Unit
) : FlowableOnSubscribe<Either<AppError, Unit>> {

	override fun subscribe(emitter: FlowableEmitter<Either<AppError, Unit>>) {
		// Checked per subscription, so a later resubscribe sees the current status.
		val connectionStatusCode = GoogleApiAvailability.getInstance()
				.isGooglePlayServicesAvailable(authDependencies.context)

		when (connectionStatusCode) {
			// Google API availability is fine
			ConnectionResult.SUCCESS -> onPlayServicesOk(emitter)
			else -> {
				authDependencies.firebaseAuth.signOut()
				// NETWORK_ERROR is not logged as an error
				if (connectionStatusCode != ConnectionResult.NETWORK_ERROR) {
					logErrorWithDefaults("FirebaseAuth", "Cannot login to Firebase due to problem with Google API availability $connectionStatusCode", LoginFailure())
				}
				emitter.onNext(Either.Left(LoginFailure().toDefaultError()))
				emitter.onComplete()
			}
		}
	}

}
