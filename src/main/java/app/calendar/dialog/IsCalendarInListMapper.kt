package app.calendar.dialog

import app.calendar.CalendarMetadata
import io.reactivex.functions.Function
import w.b.s_2
import w.b.t
import w.b.v_2

/**
 * Returns false for s_2. For v_2 it is true only if a listed calendar has id h, so a saved id
 * missing from the device list counts as unselected.
 */
class IsCalendarInListMapper(private val selectedCalendarOption: t<Int>) : Function<List<CalendarMetadata>, Boolean> {
    override fun apply(calendars: List<CalendarMetadata>): Boolean {
        return when (val selectedCalendar = selectedCalendarOption) {
            is s_2 -> false
            is v_2 -> calendars.any { calendarMetadata ->
                calendarMetadata.id == selectedCalendar.h
            }
        }
    }

}
