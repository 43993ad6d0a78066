package app.calendar2

/**
 * Data class, so equality and hashCode compare all four fields, not only primaryKey.
 */
data class CalendarEvent(
        val primaryKey: Int,

        val classId: String,

        val calendarId: Int,

        val calendarEventId: Long)
