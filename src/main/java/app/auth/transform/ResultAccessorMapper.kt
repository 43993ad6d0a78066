package app.auth.transform

/**
 * Like ResultSelectorMapper, but calls a and may return null.
 */
class ResultAccessorMapper<SELECTED_VALUE : Any?>(
	private val selector: (LoggedInAccountProvider) -> SELECTED_VALUE?
) : y.a.g0.o<w.b.t, SELECTED_VALUE?> {
	override fun apply(t: w.b.t): SELECTED_VALUE? = t.a(selector)
}
