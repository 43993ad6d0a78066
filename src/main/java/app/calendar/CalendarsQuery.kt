/*
 * Supplies the writable device calendars by querying the dao on each call.
 */
package app.calendar

class CalendarsQuery(
    private val dao: CalendarDao
) : () -> List<CalendarMetadata> {

    override fun invoke() = dao.queryCalendars()
}
