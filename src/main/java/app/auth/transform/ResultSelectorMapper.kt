package app.auth.transform

import app.error.AppError
import arrow.core.Either
import arrow.core.Option
import app.calendar.remote.SignedOutUserState
import io.reactivex.functions.Function

/**
 * Hands selector unchanged to the map of each Option, made an Either whose Left is SignedOutUserState.
 */
class ResultSelectorMapper<SELECTED_VALUE : Any>(
	private val selector: (LoggedInAccountProvider) -> SELECTED_VALUE
) : Function<Option<LoggedInAccountProvider>, Either<AppError, SELECTED_VALUE>> {
	override fun apply(t: Option<LoggedInAccountProvider>): Either<AppError, SELECTED_VALUE> = t.toEither { SignedOutUserState.instance }.map(selector)
}
