package app.auth.transform

import app.error.AppError
import arrow.core.Either
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Mirror of the error mapper: only Either.Right emits b.
 */
object AuthSuccessToObservableMapper : Function<Either<*, AppError>, Observable<Any>> {
	override fun apply(t: Either<*, AppError>): Observable<Any> = when (t) {
		is Either.Right -> Observable.just(t.b)
		is Either.Left -> Observable.empty<Any>()
	}
}
