/*
 * Start, end, title and optional description of one device calendar event.
 */
package app.calendar

data class CalendarEventInfo(
    val startTimeMs: Long,
    val endTimeMs: Long,
    val title: String,
    val description: String?)
