/*
 * Turns an optional pair of event id and calendar id into an Either. A missing pair becomes
 * EventNotInsertedError; otherwise InsertEventAction runs under attempt, and success maps to true.
 */
package app.calendar

import app.error.AppError
import app.network.error.attempt
import arrow.core.Either
import arrow.core.Option

class EventIdsMapper(
    private val calendarRepository: CalendarRepository,
    private val classId: String
) : (Option<Pair<Long, Int>>) -> Either<AppError, Boolean> {

    override fun invoke(idsOptions: Option<Pair<Long, Int>>): Either<AppError, Boolean> {

        return if (idsOptions.isDefined()) {
            // isDefined was checked just above, so orNull returns a value here.
            val (eventId, calendarId) = idsOptions.orNull()!!

            val event = InsertEventAction(
                calendarRepository,
                classId,
                calendarId,
                eventId)

            return attempt(event, ErrorMapper).map(ToTrueMapper)

        } else Either.Left(CalendarErrorType.EventNotInsertedError)
    }
}
