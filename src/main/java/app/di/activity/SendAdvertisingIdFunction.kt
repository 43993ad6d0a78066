package app.di.activity

import app.error.AppError
import app.network.error.toResult
import arrow.core.Either
import com.qualarel.zumbaanywhere.api.model.AdvertisingIdRequest
import io.reactivex.Single

/**
 * Sends one advertising id. The completion becomes Unit, and toResult wraps the outcome as
 * an Either.
 */
class SendAdvertisingIdFunction(private val parent: SendAdvertisingIdMapper) : Function1<String, Single<Either<AppError, Unit>>> {
    override fun invoke(advertisingId: String): Single<Either<AppError, Unit>> =
            parent.presenter.userDao.userApi
                    .sendAdvertisingId(AdvertisingIdRequest(advertisingId))
                    .toSingleDefault(Unit)
                    .toResult()
}
