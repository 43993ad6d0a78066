/*
 * Rewrites the device calendar event that a local row points to. It builds fresh values for that
 * row's calendar and updates the event at its content URI through the content resolver. If no
 * event with that id is updated, it falls back to CalendarRepository.addEvent. That call inserts
 * into the currently selected calendar and turns the new row id into true. Failures from that
 * fallback come back as Left.
 */
package app.calendar

import android.content.ContentUris
import android.provider.CalendarContract
import com.qualarel.zumbaanywhere.database.CalendarEvent
import app.error.AppError
import app.network.error.Utils
import arrow.core.Either

class UpdateOrInsertEvent(val repository: CalendarRepository, val event: CalendarEventInfo, val classId: String) : (CalendarEvent) -> Either<AppError, Boolean> {
    override fun invoke(foundEvent: CalendarEvent): Either<AppError, Boolean> {
        val deviceCalendarDao = repository.deviceCalendarDao
        val calendarId = foundEvent.calendarId
        val eventId = foundEvent.calendarEventId
        val values = deviceCalendarDao.buildContentValues(event, calendarId)
        // For an event id of 42, this appends 42 to the Events content URI to address that single
        // event.
        val uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId)
        val updateCount = deviceCalendarDao.context.contentResolver.update(uri, values, null, null)
        // A count of 0 means the resolver changed no event at that URI.
        if (updateCount == 0) {
            Utils.logWarning("CalendarDao", "Couldn't update event $eventId with values: $event")
        } else {
            Utils.logInfo("CalendarDao", "Updated event with id: $eventId and data $event in calendar: $calendarId")
        }
        return if (updateCount == 0) {
            Utils.logWarning("CalendarManager", "No updated items for event. Trying to add event...")
            // This inserts into the currently selected calendar; its local row replaces the old
            // one, as classId is unique in calendar_events.
            CalendarRepository.addEvent(repository, event, classId)
                    .map(ToTrueMapper)
        } else {
            Utils.logInfo("CalendarManager", "Updated event in calendar for classId: $classId with values: $event")
            Either.Right(true)
        }
    }
}
