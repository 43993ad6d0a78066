package app.auth.transform

import app.error.AppError
import arrow.core.Either
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * w.b.a.b yields y.a.f.o(); only w.b.a.a_2 emits its h value.
 */
object AuthErrorToFlowableMapper : Function<Either<AppError, *>, Flowable<*>> {
	override fun apply(t: Either<AppError, *>): Flowable<*> = when (t) {
		is Either.Right -> Flowable.empty<Any>()
		is Either.Left -> Flowable.just(t.a)
	}
}
