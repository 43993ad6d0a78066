package app.di.activity

import arrow.core.Option
import io.reactivex.functions.Predicate

// Send advertisingId only for a logged in user and only if it wasn't sent yet
class AdvertisingIdPredicate(val presenter: StartupPresenter) : Predicate<Option<String>> {
    /**
     * An empty Option never passes. Once advertisingIdSent is true, every later token is blocked.
     */
    override fun test(t: Option<String>): Boolean = t.isDefined() && !presenter.userPreferences.advertisingIdSent
}
