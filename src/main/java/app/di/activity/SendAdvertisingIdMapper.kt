package app.di.activity

import app.error.AppError
import app.auth.transform.EitherSingleMapper
import arrow.core.Either
import arrow.core.Option
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function

class SendAdvertisingIdMapper(val presenter: StartupPresenter) : Function<Option<String>, Observable<Either<AppError, Either<AppError, Unit>>>> {
    /**
     * Each accepted token reads advertisingIdSingle again. The outer Either comes from that
     * lookup; the inner one comes from the send.
     */
    // EitherSingleMapper takes and gives untyped values; the casts give them their types back
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Option<String>): Observable<Either<AppError, Either<AppError, Unit>>> = presenter.advertisingIdSingle
            .toObservable()
            .switchMapSingle(EitherSingleMapper(SendAdvertisingIdFunction(this) as (Any?) -> Single<Any>)) as Observable<Either<AppError, Either<AppError, Unit>>>
}
