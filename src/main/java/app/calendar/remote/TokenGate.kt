/*
 * Gates an observable on the stored access token: while a token exists the upstream runs, and
 * otherwise a signed-out Left is emitted.
 */
package app.calendar.remote

import arrow.core.Either
import arrow.core.Option
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Function

internal class TokenGate(
    private val tokenProvider: LoginTokenProvider,
) : ObservableTransformer<Any, Any> {
    override fun apply(upstream: Observable<Any>): ObservableSource<Any> {
        // switchMap disposes the running upstream on every token emission. A new token therefore
        // subscribes to the upstream again, and losing the token cancels it.
        return tokenProvider
            .tokens
            .switchMap(TokenSwitch(upstream))
            .subscribeOn(tokenProvider.networkScheduler)
    }

    private class TokenSwitch(private val source: Observable<Any>) : Function<Option<String>, Observable<Any>> {
        override fun apply(token: Option<String>): Observable<Any> {
            // When isDefined() is false, source is never subscribed and SignedOutUserState.instance arrives as a
            // value, not an error.
            return if (token.isDefined()) source else Observable.just<Any>(Either.Left(SignedOutUserState.instance))
        }
    }
}
