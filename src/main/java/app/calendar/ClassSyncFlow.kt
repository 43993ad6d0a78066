/*
 * Runs after events were added for the upcoming classes. It loads the user's stored events,
 * removes those whose class is gone and merges that outcome with the adding result.
 */
package app.calendar

import app.network.error.flatMapRightWithEither
import app.error.AppError
import app.network.error.toResult
import arrow.core.Either
import com.qualarel.zumbaanywhere.api.model.OnlineClass
import io.reactivex.Single
import io.reactivex.functions.Function

class ClassSyncFlow(
    private val manager: AutomaticCalendarManager,
    private val upcomingClasses: List<OnlineClass>
) : Function<Either<AppError, List<Boolean>>, Single<Either<AppError, Boolean>>> {

    /**
     * Removal runs even when addingResult is an error; in that case ResultMerger reports the
     * adding error.
     */
    override fun apply(addingResult: Either<AppError, List<Boolean>>) = manager
        .run {

            calendarDatabase
                .calendarDao
                .getUserEvents()
                .toResult()
                .flatMapRightWithEither(OutdatedEventsRemover(this, upcomingClasses))
                .map(ResultMerger(addingResult))
        }
}
