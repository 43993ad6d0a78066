package app.calendar

import app.calendar.DefaultError
import arrow.core.Either
import arrow.core.flatMap
import io.reactivex.functions.Function

/**
 * A Left from adding wins. Otherwise the removing result becomes the overall result.
 */
class ResultMerger(
    private val addingResult: Either<DefaultError, List<Boolean>>
) : Function<Either<DefaultError, Boolean>, Either<DefaultError, Boolean>> {

    override fun apply(removingResult: Either<DefaultError, Boolean>) =
        addingResult.flatMap(RemovingResultSelector(removingResult))
}
