/*
 * Wraps Android's calendar content provider: it builds event rows, inserts them, deletes them and
 * lists the calendars that accept new events. insert and queryCalendars do their provider calls on
 * the calling thread. delete wraps EventDeleteAction in fromCallableOnIo, so its provider call
 * happens only when the returned Single is subscribed, and on the IO scheduler. buildContentValues
 * defines the one row shape that insert writes.
 */
package app.calendar

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.provider.CalendarContract
import android.util.Log
import io.reactivex.Scheduler
import io.reactivex.Single
import java.util.TimeZone

class CalendarDao(
    internal val context: Context,
    private val ioScheduler: Scheduler) {

    /**
     * Defers fn until subscription and runs it on ioScheduler; an exception thrown by fn becomes
     * the Single's error signal.
     */
    fun <T> fromCallableOnIo(fn: () -> T): Single<T>
            = Single
            .fromCallable(fn)
            .subscribeOn(ioScheduler)

    /**
     * Start and end are written as given, in epoch milliseconds; the time zone recorded is the
     * device default at the moment the row is built.
     */
    fun buildContentValues(event: CalendarEventInfo, calendarId: Int): ContentValues {
        val values = ContentValues()
        values.put(CalendarContract.Events.DTSTART, event.startTimeMs)
        values.put(CalendarContract.Events.DTEND, event.endTimeMs)
        values.put(CalendarContract.Events.TITLE, event.title)
        values.put(CalendarContract.Events.DESCRIPTION, event.description)
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId)
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID())
        return values
    }

    /**
     * Adds the event to the device calendar and returns its event id; throws when the provider
     * gives no event back.
     */
    fun insert(event: CalendarEventInfo, calendarId: Int): Long =
            context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, buildContentValues(event, calendarId))
                    ?.lastPathSegment
                    ?.toLong()
                    ?: throw IllegalStateException("Couldn't insert event to calendar: $event")

    /**
     * Deletes the device event (only if it has not started yet when onlyFuture), on the IO
     * scheduler; emits the number of rows deleted.
     */
    fun delete(eventId: Long, onlyFuture: Boolean): Single<Int> =
            fromCallableOnIo(EventDeleteAction(this, eventId, onlyFuture))

    /**
     * Returns metadata for the calendars that can take new events; a null cursor from the provider
     * yields an empty list, and use closes the cursor once it has been read.
     */
    fun queryCalendars(): List<CalendarMetadata> {

        // Positions in this array must match the index constants below, since the lookups take
        // column names from it by those indexes.
        val EVENT_PROJECTION = arrayOf(
                CalendarContract.Calendars._ID,                     // 0
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,   // 1
                CalendarContract.Calendars.IS_PRIMARY,              // 2
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,   // 3
                CalendarContract.Calendars.SYNC_EVENTS)                // 4

        val PROJECTION_ID_INDEX: Int = 0
        val PROJECTION_DISPLAY_NAME_INDEX: Int = 1
        val PROJECTION_IS_PRIMARY_INDEX: Int = 2
        val PROJECTION_ACCESS_LEVEL_INDEX: Int = 3
        val PROJECTION_SYNC_EVENTS_INDEX: Int = 4

        // Run query
        val cur: Cursor? = context.contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI, EVENT_PROJECTION,
                null, null, null)

        return with (cur?.use {

            // IS_PRIMARY and SYNC_EVENTS come back as ints, so only a value of exactly 1 maps to
            // true.
            fun getMetadataFrom(cursor: Cursor): CalendarMetadata {
                return CalendarMetadata(
                        cursor.getInt(cursor.getColumnIndex(EVENT_PROJECTION[PROJECTION_ID_INDEX])),
                        cursor.getString(cursor.getColumnIndex(EVENT_PROJECTION[PROJECTION_DISPLAY_NAME_INDEX])),
                        cursor.getInt(cursor.getColumnIndex(EVENT_PROJECTION[PROJECTION_IS_PRIMARY_INDEX])) == 1,
                        cursor.getInt(cursor.getColumnIndex(EVENT_PROJECTION[PROJECTION_SYNC_EVENTS_INDEX])) == 1)
            }

            fun getAllMetadata(cursor: Cursor): List<CalendarMetadata> {

                val calendars = arrayListOf<CalendarMetadata>()
                while(cursor.moveToNext()) {

                    // Only calendars the user can add events to
                    val accessLevel: Int = cursor.getInt(
                            cursor.getColumnIndex(EVENT_PROJECTION[PROJECTION_ACCESS_LEVEL_INDEX]))
                    // Owner-level calendars, which rank above contributor, pass this check;
                    // read-only and free/busy calendars are skipped.
                    if (accessLevel >= CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR) {
                        calendars.add(getMetadataFrom(cursor))
                    }

                }
                return calendars.toList()
            }

            getAllMetadata(it)

        } ?: emptyList()) {
            // Logs the final list, including the empty list when the cursor was null, and then
            // returns it unchanged.
            Log.d("CalendarDao", "calendars: $this")
            this
        }
    }
}
