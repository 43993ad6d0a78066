package app.auth.transform

import app.error.AppError
import arrow.core.Either
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * w.b.a.b becomes an empty stream; only w.b.a.a_2 emits its h.
 */
object AuthErrorToObservableMapper : Function<Either<AppError, *>, Observable<*>> {
	override fun apply(t: Either<AppError, *>): Observable<*> = when (t) {
		is Either.Right -> Observable.empty<Any>()
		is Either.Left -> Observable.just(t.a)
	}
}
