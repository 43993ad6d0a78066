package app.auth.transform

import arrow.core.Option
import io.reactivex.functions.Function

/**
 * Like ResultSelectorMapper, but returns null (orNull) when the Option is None.
 */
class ResultAccessorMapper<SELECTED_VALUE : Any?>(
	private val selector: (LoggedInAccountProvider) -> SELECTED_VALUE?
) : Function<Option<LoggedInAccountProvider>, SELECTED_VALUE?> {
	override fun apply(t: Option<LoggedInAccountProvider>): SELECTED_VALUE? = t.map(selector).orNull()
}
