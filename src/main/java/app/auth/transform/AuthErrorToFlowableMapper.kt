package app.auth.transform

import app.error.AppError
import arrow.core.Either
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Either.Right yields Flowable.empty(); only Either.Left emits its a value.
 */
object AuthErrorToFlowableMapper : Function<Either<AppError, *>, Flowable<*>> {
	override fun apply(t: Either<AppError, *>): Flowable<*> = when (t) {
		is Either.Right -> Flowable.empty<Any>()
		is Either.Left -> Flowable.just(t.a)
	}
}
