package app.calendar

import java.util.concurrent.Callable
import com.qualarel.zumbaanywhere.database.CalendarEvent
import arrow.core.Option

class EventQuery(val repository: CalendarRepository, val classId: String) : Callable<Option<CalendarEvent>> {
    override fun call(): Option<CalendarEvent> = repository.findEventByClassId(classId)
}

/**
 * The first local row of a class, when it has one.
 */
class FirstEventForClass(repository: CalendarRepository, classId: String) :
        Callable<Option<CalendarEvent>> by EventQuery(repository, classId)
