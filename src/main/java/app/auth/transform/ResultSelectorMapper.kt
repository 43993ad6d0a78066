package app.auth.transform

import app.error.AppError

/**
 * Hands selector to the d call of each w.b.t unchanged.
 */
class ResultSelectorMapper<SELECTED_VALUE : Any>(
	private val selector: (LoggedInAccountProvider) -> SELECTED_VALUE
) : y.a.g0.o<w.b.t, w.b.a<AppError, SELECTED_VALUE>> {
	override fun apply(t: w.b.t): w.b.a<AppError, SELECTED_VALUE> = t.d(selector)
}
