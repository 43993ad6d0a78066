package app.di.activity

import app.error.AppError
import app.auth.transform.EitherSingleMapper
import arrow.core.Either
import arrow.core.Option
import io.reactivex.Observable
import io.reactivex.functions.Function

class SendAdvertisingIdMapper(val presenter: StartupPresenter) : Function<Option<String>, Observable<Either<AppError, Either<AppError, Unit>>>> {
    /**
     * Each accepted token reads advertisingIdSingle again. The outer Either comes from that
     * lookup; the inner one comes from the send.
     */
    override fun apply(t: Option<String>): Observable<Either<AppError, Either<AppError, Unit>>> = presenter.advertisingIdSingle
            .toObservable()
            .switchMapSingle(EitherSingleMapper(SendAdvertisingIdFunction(this)))
}
