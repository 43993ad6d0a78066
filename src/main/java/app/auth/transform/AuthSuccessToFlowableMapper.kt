package app.auth.transform

import app.error.AppError
import arrow.core.Either
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Only w.b.a.b emits its h; w.b.a.a_2 yields y.a.f.o().
 */
object AuthSuccessToFlowableMapper : Function<Either<*, AppError>, Flowable<AppError>> {
	override fun apply(t: Either<*, AppError>): Flowable<AppError> = when (t) {
		is Either.Right -> Flowable.just(t.b)
		is Either.Left -> Flowable.empty<AppError>()
	}
}
