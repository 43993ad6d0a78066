package app.calendar.remote

import app.data.prefs.UserPreferences
import io.reactivex.Observable
import io.reactivex.Scheduler

class LoginTokenProvider(
    userPreferences: UserPreferences,
    val networkScheduler: Scheduler,
) {
    /**
     * Subscription and emissions both run on networkScheduler, so downstream work starts there.
     */
    val tokens: Observable<w.b.t<String>> = userPreferences.accessTokenFlow
        .toObservable()
        .subscribeOn(networkScheduler)
        .observeOn(networkScheduler)
}
