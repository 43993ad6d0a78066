/*
 * Predicate that returns false only for SignedOutUserState and true for any other AppError.
 */
package app.di.usecase

import app.calendar.remote.SignedOutUserState
import app.error.AppError

internal object ErrorFilter : (AppError) -> Boolean
{
    override fun invoke(error: AppError): Boolean
    {
        return error !is SignedOutUserState
    }
}
