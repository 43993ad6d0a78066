/*
 * Turns an AppError into snackbar text: logAndGetMessage logs the error and resolves the message
 * with the fragment's resources, and toOption wraps it.
 */
package app.classes.livestream

import app.error.AppError
import app.error.logAndGetMessage
import arrow.core.Option
import arrow.core.toOption

class ErrorMessageMapper(private val fragment: UpcomingClassesFragment) : (AppError) -> Option<CharSequence> {

    override fun invoke(error: AppError): Option<CharSequence> {
        return logAndGetMessage(error, fragment.resources).toOption()
    }

}
