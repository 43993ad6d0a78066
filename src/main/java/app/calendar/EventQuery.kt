package app.calendar

import java.util.concurrent.Callable

class EventQuery<V>(val repository: CalendarRepository, val classId: String) : Callable<V> {
    override fun call(): V {
        // The cast is unchecked, so V must be Option<CalendarEvent> or the caller fails when it
        // uses the value.
        return repository.findEventByClassId(classId) as V
    }
}
