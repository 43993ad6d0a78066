/*
 * Sorts calendar metadata so that calendars whose names contain any keyword, ignoring case, lead
 * the list.
 */
package app.calendar.dialog

import app.calendar.CalendarMetadata
import java.util.Locale

// Calendars whose names contain a priority keyword come first; the rest are ordered by name
class CalendarComparator : Comparator<CalendarMetadata> {

    private val priorityKeywords = arrayOf("examplefit", "efn", "class", "stream", "live")

    private fun CalendarMetadata.isPriorityCalendar(): Boolean {
        // A keyword can match anywhere in the lowercased name, so a calendar named "My Live Class"
        // counts.
        return priorityKeywords.any { keyword ->
            name.toLowerCase(Locale.ROOT).contains(keyword)
        }
    }

    override fun compare(calendar1: CalendarMetadata, calendar2: CalendarMetadata): Int {
        val isPriority1 = calendar1.isPriorityCalendar()
        val isPriority2 = calendar2.isPriorityCalendar()

        return when {
            // Two priority calendars compare equal, so a stable sort such as sortedWith keeps
            // their incoming order.
            isPriority1 && isPriority2 -> 0
            isPriority1 -> -1
            isPriority2 -> 1
            else -> calendar1.name.compareTo(calendar2.name)
        }
    }
}
