package app.calendar

import app.calendar2.CalendarEvent

class EventDeleter(val repository: CalendarRepository, val onlyFuture: Boolean) : (CalendarEvent) -> Any {
    override fun invoke(calendarEvent: CalendarEvent): Any {
        // Removes only the device event; the local row for it is left in place.
        return repository.deviceCalendarDao.delete(calendarEvent.calendarEventId, onlyFuture)
    }
}
