/*
 * Merges the sync results: an adding error wins; otherwise the removal outcome, whether true,
 * false or an error, becomes the result.
 */
package app.calendar

import app.error.AppError
import arrow.core.Either
import arrow.core.flatMap
import io.reactivex.functions.Function

class ResultMerger(
    private val addingResult: Either<AppError, List<Boolean>>
) : Function<Either<AppError, Boolean>, Either<AppError, Boolean>> {

    override fun apply(removingResult: Either<AppError, Boolean>) =
        addingResult.flatMap(RemovingResultSelector(removingResult))
}
