/*
 * Deletes the device calendar event that a local row points to, passing onlyFuture through, and
 * returns the Single from the device DAO.
 */
package app.calendar

import com.qualarel.zumbaanywhere.database.CalendarEvent
import io.reactivex.Single

class EventDeleter(val repository: CalendarRepository, val onlyFuture: Boolean) : (CalendarEvent) -> Single<Int> {
    override fun invoke(calendarEvent: CalendarEvent): Single<Int> {
        return repository.deviceCalendarDao.delete(calendarEvent.calendarEventId, onlyFuture)
    }
}
