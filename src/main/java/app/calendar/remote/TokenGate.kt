package app.calendar.remote

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Function

internal class TokenGate<Upstream, Downstream>(
    private val tokenProvider: LoginTokenProvider,
) : ObservableTransformer<Any, Any> {
    /**
     * switchMap drops the previous subscription on every token emission, so a token change
     * restarts the upstream request.
     */
    override fun apply(upstream: Observable<Any>): ObservableSource<Any> {
        return tokenProvider
            .tokens
            .switchMap(TokenSwitch(upstream))
            .subscribeOn(tokenProvider.networkScheduler)
    }

    private class TokenSwitch(private val source: Observable<Any>) : Function<w.b.t<String>, Observable<Any>> {
        override fun apply(token: w.b.t<String>): Observable<Any> {
            // When b() is false, source is never subscribed and NotLoggedInError arrives as a
            // value, not an error.
            return if (token.b()) source else Observable.just<Any>(w.b.a.a_2(NotLoggedInError))
        }
    }
}
