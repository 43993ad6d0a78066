/*
 * Turns an AppError into a MessageHolder by logging it and wrapping the message, resolved from the
 * fragment's resources, with toOption.
 */
package app.home.past

import app.error.AppError
import app.error.logAndGetMessage
import arrow.core.toOption

class ErrorMessageMapper(private val fragment: PastClassesFragment) : (AppError) -> MessageHolder {
    override fun invoke(error: AppError): MessageHolder {
        return logAndGetMessage(error, fragment.resources).toOption()
    }
}
