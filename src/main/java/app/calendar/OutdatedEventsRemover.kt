/*
 * Finds the stored calendar events whose class id is not among the upcoming classes. Each of those
 * is removed through ClassEventsRemover.
 */
package app.calendar

import app.network.error.eitherSequential
import app.error.AppError
import com.qualarel.zumbaanywhere.database.CalendarEvent
import app.network.error.mapRight
import app.network.error.toResult
import arrow.core.Either
import com.qualarel.zumbaanywhere.api.model.OnlineClass
import io.reactivex.Flowable
import io.reactivex.Single

class OutdatedEventsRemover(
    val manager: AutomaticCalendarManager,
    private val upcomingClasses: List<OnlineClass>
) : Function1<List<CalendarEvent>, Single<Either<AppError, Boolean>>> {

    /**
     * The result is false when nothing is outdated, and true when the list of removal results
     * comes back successful. For example, with upcoming ids a and b and stored events for a and c,
     * only c's event is removed.
     */
    override fun invoke(databaseEvents: List<CalendarEvent>): Single<Either<AppError, Boolean>> {

        // A set makes each membership check cheap, and duplicate class ids collapse into one
        // entry.
        val classIds = upcomingClasses
                .map { it.id }
                .toSet()

        val outdatedEvents = databaseEvents
                .filter { !classIds.contains(it.classId) }

        // Removes the stored events whose class is no longer upcoming
        return if (outdatedEvents.isEmpty()) Single.just(false).toResult()
        else Flowable.fromIterable(outdatedEvents)
                .flatMapSingle(ClassEventsRemover(this))
                .toList()
                .eitherSequential()
                .mapRight(AlwaysTrueListPredicate)
    }
}
