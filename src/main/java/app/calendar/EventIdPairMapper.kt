/*
 * Pairs an inserted event id with the id of its calendar.
 */
package app.calendar

class EventIdPairMapper(
    private val calendarMeta: CalendarMetadata
) : (Number) -> Pair<Long, Int> {

    override fun invoke(eventId: Number) = eventId.toLong() to calendarMeta.id
}
