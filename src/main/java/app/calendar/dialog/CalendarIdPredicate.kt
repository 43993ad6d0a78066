/*
 * Matches the calendar item whose metadata id equals the given id.
 */
package app.calendar.dialog

class CalendarIdPredicate(private val calendarId: Int) : (CalendarItem) -> Boolean {
    override fun invoke(item: CalendarItem): Boolean {
        return item.calendarMeta.id == calendarId
    }
}
