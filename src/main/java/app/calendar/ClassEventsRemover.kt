/*
 * For one stored event whose class is no longer upcoming, finds the class's first device event,
 * deletes it and then clears the class's stored events. Each step runs only after the previous
 * one, and the outcome ends up as an Either of an error or Unit.
 */
package app.calendar

import app.error.AppError
import com.qualarel.zumbaanywhere.database.CalendarEvent
import app.network.error.toResult
import app.network.error.flatMapDefinedSingle
import arrow.core.Either
import io.reactivex.Single
import io.reactivex.functions.Function

class ClassEventsRemover(
    private val eventsRemover: OutdatedEventsRemover
) : Function<CalendarEvent, Single<Either<AppError, Unit>>> {

    override fun apply(calendarEvent: CalendarEvent): Single<Either<AppError, Unit>> {

        val calendarRepository = eventsRemover.manager.calendarRepository
        val classId = calendarEvent.classId

        val deleteResult =
                Single.fromCallable(FirstEventForClass(calendarRepository, classId))
                        .flatMapDefinedSingle(EventDeleter(calendarRepository, true))
                        .flatMapDefinedSingle(DeleteClassEvents(calendarRepository, classId))
                        .map(UnitMapper)

        // subscribeOn moves the whole chain, including the fromCallable lookup, onto the network
        // scheduler.
        return deleteResult.toResult()
                .subscribeOn(calendarRepository.networkScheduler)
    }
}
