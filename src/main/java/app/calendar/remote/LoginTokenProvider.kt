/*
 * Exposes the stored access token as an Observable of Option, subscribed to and delivered on the
 * network scheduler.
 */
package app.calendar.remote

import app.data.prefs.UserPreferences
import arrow.core.Option
import io.reactivex.Observable
import io.reactivex.Scheduler

class LoginTokenProvider(
    userPreferences: UserPreferences,
    val networkScheduler: Scheduler,
) {
    val tokens: Observable<Option<String>> = userPreferences.accessTokenFlow
        .toObservable()
        .subscribeOn(networkScheduler)
        .observeOn(networkScheduler)
}
