package app.auth.transform

import app.error.AppError
import arrow.core.Either
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Either.Right becomes an empty stream; only Either.Left emits its a.
 */
object AuthErrorToObservableMapper : Function<Either<AppError, *>, Observable<*>> {
	override fun apply(t: Either<AppError, *>): Observable<*> = when (t) {
		is Either.Right -> Observable.empty<Any>()
		is Either.Left -> Observable.just(t.a)
	}
}
