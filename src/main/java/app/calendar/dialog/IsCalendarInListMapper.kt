package app.calendar.dialog

import app.calendar.CalendarMetadata
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import io.reactivex.functions.Function

/**
 * Returns false for None. For Some it is true only if a listed calendar has that id, so a saved id
 * missing from the device list counts as unselected.
 */
class IsCalendarInListMapper(private val selectedCalendarOption: Option<Int>) : Function<List<CalendarMetadata>, Boolean> {
    override fun apply(calendars: List<CalendarMetadata>): Boolean {
        return when (val selectedCalendar = selectedCalendarOption) {
            is None -> false
            is Some -> calendars.any { calendarMetadata ->
                calendarMetadata.id == selectedCalendar.t
            }
        }
    }

}
