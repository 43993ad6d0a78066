/*
 * Records a local row that links classId to an existing device calendar event and returns the
 * row's primary key.
 */
package app.calendar

import com.qualarel.zumbaanywhere.database.CalendarEvent

class InsertEventAction(val repository: CalendarRepository, val classId: String, val calendarId: Int, val calendarEventId: Long) : () -> Long {
    override fun invoke(): Long {
        return repository.calendarDatabase.calendarEvents.insert(CalendarEvent(0, classId, calendarId, calendarEventId))
    }
}
