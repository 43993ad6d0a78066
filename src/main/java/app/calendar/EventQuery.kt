package app.calendar

import java.util.concurrent.Callable
import com.qualarel.zumbaanywhere.database.CalendarEvent
import arrow.core.Option

class EventQuery<V>(val repository: CalendarRepository, val classId: String) : Callable<V> {
    override fun call(): V {
        // The cast is unchecked, so V must be Option<CalendarEvent> or the caller fails when it
        // uses the value.
        return repository.findEventByClassId(classId) as V
    }
}

/**
 * The first local row of a class, when it has one.
 */
class FirstEventForClass(repository: CalendarRepository, classId: String) :
        Callable<Option<CalendarEvent>> by EventQuery<Option<CalendarEvent>>(repository, classId)
