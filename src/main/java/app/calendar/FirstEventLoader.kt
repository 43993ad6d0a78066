package app.calendar

import app.calendar.DefaultError
import app.calendar2.CalendarEvent
import app.network.error.toResultSingle
import app.network.error.wrapLeftRight
import arrow.core.Either
import io.reactivex.Single
import io.reactivex.functions.Function

class FirstEventLoader(
    private val eventsInserter: MissingEventsInserter
) : Function<CalendarEvent, Single<Either<DefaultError, Unit>>> {

    /**
     * Removes one outdated class in three steps: look up its first stored event, delete that
     * event, then delete the class's stored events.
     */
    override fun apply(calendarEvent: CalendarEvent): Single<Either<DefaultError, Unit>> {

        val calendarManager = eventsInserter.manager.calendarManager
        val classId = calendarEvent.classId

        val deleteResult =
                Single.fromCallable(FirstEventForClass(calendarManager, classId))
                        .wrapLeftRight(EventDeleter(calendarManager, true))
                        .wrapLeftRight(DeleteClassEvents(calendarManager, classId))
                        .map(UnitMapper)

        // subscribeOn moves the calendar and database work onto the network scheduler, whatever
        // thread subscribes.
        return deleteResult.toResultSingle()
                .subscribeOn(calendarManager.networkScheduler)
    }
}
