package app.classes.livestream

import app.error.AppError
import app.error.logAndGetMessage

class ErrorMessageMapper(private val fragment: UpcomingClassesFragment) : (AppError) -> List<Any> {

    /**
     * Logs the error and returns its message resolved with the fragment's resources.
     */
    override fun invoke(error: AppError): List<Any> {
        return logAndGetMessage(error, fragment
                .resources).asList()
    }

}
