/*
 * Signs in to a named Firebase app for the stored user. The first user id from preferences fetches
 * a Firebase token from the cache, and that token feeds a custom-token sign-in wrapped in
 * PlayServicesGate. Left results other than a signed-out state are logged as errors. The resulting
 * Flowable is what LoginController gets as its login flow.
 */
package app.firebase.auth

import app.calendar.remote.SignedOutUserState
import app.data.prefs.UserPreferences
import app.error.AppError
import app.network.ConnectivityMonitor
import app.network.error.callOnLeftFlowable
import app.network.error.logErrorWithDefaults
import app.network.error.onlyDefinedFlowable
import app.network.error.switchMapRight
import app.network.error.switchMapRightWithEither
import arrow.core.Either
import com.qualarel.zumbaanywhere.api.model.FirebaseTokenResponse
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler

class FirebaseAuthenticator(
    userPreferences: UserPreferences,
    networkScheduler: Scheduler,
    authDependencies: AuthDependencies,
    networkStatusManager: ConnectivityMonitor,
    private val firebaseTokenCache: FirebaseTokenCache,
    private val firebaseAppName: String
) :
    LoginController(networkScheduler, authDependencies, networkStatusManager) {

    /**
     * Only the first userIdFlow emission is used, so a later user change in preferences does not
     * restart sign-in through this stream.
     */
    private val authState = userPreferences.userIdFlow.take(1).onlyDefinedFlowable()
        .flatMap {
            // The token lookup is keyed by both the user id and this app's name.
            firebaseTokenCache.get(it, firebaseAppName)
                .toFlowable(BackpressureStrategy.LATEST)
        }
        .switchMapRightWithEither(FirebaseLoginMapper(authDependencies))
        .callOnLeftFlowable {
            // A signed-out Left is not logged; every other Left is logged with the app name.
            if (it !is SignedOutUserState) {
                logErrorWithDefaults(
                    "FirebaseAuthenticator",
                    "Error when authorizing to firebase app $firebaseAppName: $it"
                )
            }
        }

    /**
     * Returns the authState chain built at construction; the chain is not rebuilt on each call.
     */
    override fun createLoginFlow(): Flowable<Either<AppError, Unit>> = authState

    private class FirebaseLoginMapper(
        private val authDependencies: AuthDependencies
    ) :
        (FirebaseTokenResponse) -> Flowable<Either<AppError, Unit>> {

        /**
         * CustomTokenSignIn runs inside PlayServicesGate, and subscribeOn places that work on the
         * UI scheduler. BUFFER keeps every result the gate emits.
         */
        override fun invoke(tokenResponse: FirebaseTokenResponse): Flowable<Either<AppError, Unit>> =
            Flowable.create(
                PlayServicesGate(
                    authDependencies,
                    CustomTokenSignIn(
                        authDependencies,
                        tokenResponse.token
                    )
                ),
                BackpressureStrategy.BUFFER
            )
                .subscribeOn(authDependencies.uiScheduler)
    }

}
