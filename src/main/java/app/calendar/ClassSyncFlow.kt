package app.calendar

import app.auth.transform.flatMapRightWithEither
import app.calendar.DefaultError
import app.network.error.toResultSingle
import arrow.core.Either
import com.qualarel.zumbaanywhere.api.model.OnlineClass
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Second sync stage: loads stored user events, removes those of vanished classes, then merges that
 * outcome with the adding result.
 */
class ClassSyncFlow(
    private val owner: AutomaticCalendarManager,
    private val upcomingClasses: List<OnlineClass>
) : Function<Either<DefaultError, List<Boolean>>, Single<Either<DefaultError, Boolean>>> {

    /**
     * addingResult is only used in the final merge, so removal runs even when adding failed.
     */
    override fun apply(addingResult: Either<DefaultError, List<Boolean>>) = owner
        .run {

            calendarDatabase
                .calendarDao
                .getUserEvents()
                .toResultSingle()
                .flatMapRightWithEither(MissingEventsInserter(this, upcomingClasses))
                .map(ResultMerger(addingResult))
        }
}
