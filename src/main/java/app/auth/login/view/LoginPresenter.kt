/*
 * Races saved-credential events from the smart lock manager against a token fetch from other apps.
 */
package app.auth.login.view

import app.cache.log.Logger
import app.auth.client.TokenRequestManager
import app.auth.model.TokenResult
import app.auth.credentials.SmartLockManager
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

open class LoginPresenter(val authIpcClientManager: TokenRequestManager, smartLockManager: SmartLockManager, val logger: Logger, private val uiScheduler: Scheduler) {

    val loginScreenEvents: Observable<Unit> = smartLockManager
            .credentials
            .map { Unit }
            .observeOn(uiScheduler)

    /**
     * Subscribing starts both sources through merge, and take(1) keeps whichever fires first. A
     * credentials event maps to None and is filtered out, so the Maybe completes empty. A fetched
     * token arrives as Some and is unwrapped, and the fetcher's None on an empty query also
     * completes empty.
     */
    val tokenResult: Maybe<TokenResult> =
            Observable
                    .merge(
                            loginScreenEvents.map<Option<TokenResult>> { None },
                            Single.create(TokenFetcher<Option<TokenResult>>(this, "CrossAppLogin")).observeOn(uiScheduler).toObservable()
                    )
                    .take(1)
                    .filter { it.isDefined() }
                    .map { (it as Some<TokenResult>).t }
                    .singleElement()
}
