/*
 * Keeps the server's notification token in step with the device's Firebase token. Whenever the
 * defined access token changes, TokenFetcher asks Firebase for the instance token and stores it in
 * preferences. tokenUpdates then uploads each stored non-empty token and wraps the outcome as a
 * result. A failed upload clears the stored token through TokenUpdateErrorHandler.
 */
package app.calendar.remote

import app.data.prefs.UserPreferences
import app.network.error.onlyDefinedFlowable
import app.network.error.toResult
import com.qualarel.zumbaanywhere.api.ApiService
import com.qualarel.zumbaanywhere.api.model.FirebaseNotificationsToken
import io.reactivex.Scheduler
import io.reactivex.functions.Predicate

class NotificationTokenSync(val userApi: ApiService, val userPreferences: UserPreferences, val networkScheduler: Scheduler, val uiScheduler: Scheduler) {

    /**
     * Each stored, non-empty token triggers an upload. Because of flatMap, uploads can overlap if
     * the token changes quickly. doOnError runs before toResult, so the handler sees the raw
     * throwable.
     */
    val tokenUpdates =
            userPreferences.firebaseTokenFlow
                    .subscribeOn(networkScheduler)
                    .observeOn(networkScheduler)
                    .onlyDefinedFlowable()
                    .filter(NonEmptyTokenFilter.instance)
                    .flatMap { token ->
                        userApi
                                .updateNotificationToken(FirebaseNotificationsToken(token))
                                .subscribeOn(networkScheduler)
                                .doOnError(TokenUpdateErrorHandler(this))
                                .toResult()
                                .toFlowable()
                    }


    /**
     * With distinctUntilChanged, emitting the same access token again does not fetch the Firebase
     * token again; only a new value does.
     */
    init {
        userPreferences
                .accessTokenFlow
                .onlyDefinedFlowable()
                .distinctUntilChanged()
                .subscribeOn(networkScheduler)
                .observeOn(networkScheduler)
                .subscribe(TokenFetcher(this))
    }

    /**
     * Rejects empty strings, so a blank stored token causes no upload.
     */
    class NonEmptyTokenFilter : Predicate<String> {
        override fun test(token: String): Boolean {
            return token.isNotEmpty()
        }

        companion object {
            internal val instance = NonEmptyTokenFilter()
        }
    }

}
