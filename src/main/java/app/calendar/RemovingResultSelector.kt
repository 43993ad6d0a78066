/*
 * Discards the adding list and yields the removal outcome unchanged.
 */
package app.calendar

import app.error.AppError
import arrow.core.Either

class RemovingResultSelector(
    private val removingResult: Either<AppError, Boolean>
) : (List<Boolean>) -> Either<AppError, Boolean> {

    override fun invoke(list: List<Boolean>) = removingResult
}
