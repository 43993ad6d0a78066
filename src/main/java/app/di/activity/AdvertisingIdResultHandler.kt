/*
 * Settles the outcome of sending the advertising id: a fully successful send marks it sent in user
 * preferences, and any error is logged.
 */
package app.di.activity

import app.error.AppError
import app.network.error.logErrorWithDefaults
import arrow.core.Either

class AdvertisingIdResultHandler(val presenter: StartupPresenter) : Function1<Either<AppError, Either<AppError, Unit>>, Unit> {
    override fun invoke(sendAdvertisingIdResult: Either<AppError, Either<AppError, Unit>>) {
        // Right holds the send's own result; Left means the id lookup failed before any send.
        when (sendAdvertisingIdResult) {
            is Either.Right -> sendAdvertisingIdResult.b.fold({ logErrorWithDefaults("AdvertisingId", "Error while sending AdvertisingId", it.throwable) }, { presenter.userPreferences.advertisingIdSent = true })
            is Either.Left -> logErrorWithDefaults("AdvertisingId", "Error while sending AdvertisingId", sendAdvertisingIdResult.a.throwable)
        }
    }
}
