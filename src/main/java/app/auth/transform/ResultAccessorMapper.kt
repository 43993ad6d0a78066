package app.auth.transform

import io.reactivex.functions.Function

/**
 * Like ResultSelectorMapper, but calls a and may return null.
 */
class ResultAccessorMapper<SELECTED_VALUE : Any?>(
	private val selector: (LoggedInAccountProvider) -> SELECTED_VALUE?
) : Function<w.b.t, SELECTED_VALUE?> {
	override fun apply(t: w.b.t): SELECTED_VALUE? = t.a(selector)
}
