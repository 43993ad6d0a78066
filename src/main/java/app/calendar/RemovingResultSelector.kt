package app.calendar

import app.calendar.DefaultError
import arrow.core.Either

/**
 * Discards the adding results and yields the removing result as is.
 */
class RemovingResultSelector(
    private val removingResult: Either<DefaultError, Boolean>
) : (List<Boolean>) -> Either<DefaultError, Boolean> {

    override fun invoke(list: List<Boolean>) = removingResult
}
