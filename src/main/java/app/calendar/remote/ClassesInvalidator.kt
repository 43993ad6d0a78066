/*
 * Asks for the online classes list to be fetched again after a class delete, whether the result is
 * a success or an AppError.
 */
package app.calendar.remote

import app.error.AppError
import arrow.core.Either

class ClassesInvalidator(
    private val store: ClassDetailsRepository.ClassDetailsStore,
) : Function1<Either<AppError, *>, Unit> {
    override fun invoke(apiResult: Either<AppError, *>) {
        store.repository.classesRepository.refresh()
    }
}
