package app.auth.transform

import app.error.AppError
import arrow.core.Either
import io.reactivex.functions.Function

/**
 * Hands selector to the d call of each w.b.t unchanged.
 */
class ResultSelectorMapper<SELECTED_VALUE : Any>(
	private val selector: (LoggedInAccountProvider) -> SELECTED_VALUE
) : Function<w.b.t, Either<AppError, SELECTED_VALUE>> {
	override fun apply(t: w.b.t): Either<AppError, SELECTED_VALUE> = t.d(selector)
}
