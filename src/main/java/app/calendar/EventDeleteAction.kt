/*
 * Deletes one device calendar event by id and returns the provider's count of deleted rows,
 * logging whether anything was removed.
 */
package app.calendar

import android.net.Uri
import android.provider.CalendarContract
import android.util.Log

class EventDeleteAction(
    private val dao: CalendarDao,
    private val eventId: Long,
    private val onlyFuture: Boolean
) : () -> Int {

    override fun invoke(): Int {

        val deleteUri: Uri = CalendarContract.Events.CONTENT_URI
        val selection: String
        val selectionArgs: Array<String>

        // With onlyFuture set, an event that has already started is kept. For example, with
        // DTSTART 1000 and a current time of 1500 nothing matches, so 0 is returned.
        if (onlyFuture) {
            val currentTime = System.currentTimeMillis()
            selection = "(${CalendarContract.Events._ID} =? AND ${CalendarContract.Events.DTSTART} >?)"
            selectionArgs = arrayOf(eventId.toString(), currentTime.toString())
        } else {
            selection = "${CalendarContract.Events._ID} =?"
            selectionArgs = arrayOf(eventId.toString())
        }

        val eventsDeleted: Int = dao.context.contentResolver
                .delete(deleteUri, selection, selectionArgs)

        // Zero rows is not treated as an error; the caller only sees the returned count.
        if (eventsDeleted == 0) {
            Log.d("CalendarDao", "No rows deleted for event with id: $eventId")
        } else {
            Log.d("CalendarDao", "Removed event with id: $eventId")
        }

        return eventsDeleted
    }
}
