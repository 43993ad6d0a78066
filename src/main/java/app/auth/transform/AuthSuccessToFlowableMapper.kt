/*
 * Converts each Either into a Flowable of at most one AppError, taken from the Right side, so a
 * flatMap over these mappers keeps only Right values.
 */
package app.auth.transform

import app.error.AppError
import arrow.core.Either
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Only Either.Right emits its b; Either.Left yields Flowable.empty().
 */
object AuthSuccessToFlowableMapper : Function<Either<*, AppError>, Flowable<AppError>> {
	override fun apply(t: Either<*, AppError>): Flowable<AppError> = when (t) {
		is Either.Right -> Flowable.just(t.b)
		is Either.Left -> Flowable.empty<AppError>()
	}
}
