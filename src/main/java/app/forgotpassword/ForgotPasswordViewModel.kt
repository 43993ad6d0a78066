package app.forgotpassword

import app.calendar.remote.UserApiHolder
import app.network.error.onlyErrorFlowable
import app.network.error.onlySuccessFlowable
import app.network.error.switchMapRightWithEither
import app.network.error.toResult
import arrow.core.Either
import app.error.AppError
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.functions.Function
import io.reactivex.processors.PublishProcessor
import okhttp3.ResponseBody

class ForgotPasswordViewModel(@JvmField val userApiHolder: UserApiHolder, @JvmField val uiScheduler: Scheduler) {
    @JvmField
    val emailSubject: PublishProcessor<String> = PublishProcessor.create()
    @JvmField
    val resetResult: Flowable<Either<AppError, ResponseBody>>
    @JvmField
    val resetSuccesses: Flowable<ResponseBody>
    @JvmField
    val resetErrors: Flowable<AppError>
    @JvmField
    val resetInProgress: Flowable<Boolean>

    init {
        // an empty email is rejected before any request is made
        val emailNonBlank = emailSubject.map<Either<AppError, String>> { email ->
            if (email.isNotEmpty()) Either.Right(email) else Either.Left(EmptyEmailError)
        }
        // replay(1).refCount() shares one upstream, so one request serves resetResult, resetSuccesses
        // and resetErrors, and late subscribers get the latest result while any subscriber
        // remains.
        resetResult = emailNonBlank.switchMapRightWithEither { email -> userApiHolder.userApi.resetPassword(email).toResult().toFlowable() }
                .observeOn(uiScheduler)
                .replay(1).refCount()
        resetSuccesses = resetResult.onlySuccessFlowable()
        resetErrors = resetResult.onlyErrorFlowable()
        // resetInProgress turns true on every submitted email and false once any reset result arrives.
        resetInProgress = Flowable.merge(emailSubject.map(TrueMapper), resetResult.map(FalseMapper))
    }

    object TrueMapper : Function<String, Boolean> {
        override fun apply(t: String): Boolean = true
    }

    object FalseMapper : Function<Either<AppError, ResponseBody>, Boolean> {
        override fun apply(t: Either<AppError, ResponseBody>): Boolean = false
    }
}
