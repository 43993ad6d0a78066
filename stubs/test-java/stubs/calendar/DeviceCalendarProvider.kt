/*
 * Stand-in for the device's calendar provider (CalendarContract), a host part that Robolectric lacks;
 * tests install it before the app reads or writes the device calendar.
 */
package stubs.calendar

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import org.robolectric.Robolectric

/**
 * The device's calendar provider (CalendarContract, authority com.android.calendar), which
 * Robolectric lacks: calendars and events in an in-memory SQLite database. The device has three
 * calendars: "Personal" (owner, primary), "Holidays" (read only) and "Live classes" (owner).
 */
class DeviceCalendarProvider : ContentProvider() {

    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE calendars (${Calendars._ID} INTEGER PRIMARY KEY, ${Calendars.CALENDAR_DISPLAY_NAME} TEXT, " +
                "${Calendars.IS_PRIMARY} INTEGER, ${Calendars.CALENDAR_ACCESS_LEVEL} INTEGER, ${Calendars.SYNC_EVENTS} INTEGER)")
        db.execSQL("CREATE TABLE events (${Events._ID} INTEGER PRIMARY KEY AUTOINCREMENT, ${Events.CALENDAR_ID} INTEGER NOT NULL, " +
                "${Events.TITLE} TEXT, ${Events.DESCRIPTION} TEXT, ${Events.DTSTART} INTEGER NOT NULL, ${Events.DTEND} INTEGER, " +
                "${Events.EVENT_TIMEZONE} TEXT NOT NULL)")
        listOf(Triple(1, "Personal", Calendars.CAL_ACCESS_OWNER), Triple(2, "Holidays", Calendars.CAL_ACCESS_READ),
                Triple(3, "Live classes", Calendars.CAL_ACCESS_OWNER)).forEach { (id, name, access) ->
            db.insert("calendars", null, ContentValues().apply {
                put(Calendars._ID, id); put(Calendars.CALENDAR_DISPLAY_NAME, name); put(Calendars.IS_PRIMARY, if (id == 1) 1 else 0)
                put(Calendars.CALENDAR_ACCESS_LEVEL, access); put(Calendars.SYNC_EVENTS, 1)
            })
        }
        return true
    }

    private fun table(uri: Uri) = when (uri.pathSegments.firstOrNull()) {
        "calendars" -> "calendars"
        "events" -> "events"
        else -> throw IllegalArgumentException("Unknown URL $uri")
    }

    /** The selection, narrowed to the row the URI names, if it names one. */
    private fun where(uri: Uri, selection: String?, args: Array<out String>?): Pair<String?, Array<String>?> {
        val id = uri.pathSegments.getOrNull(1) ?: return selection to args?.map { it }?.toTypedArray()
        return (if (selection == null) "_id = ?" else "_id = ? AND ($selection)") to (arrayOf(id) + (args?.toList() ?: emptyList()))
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val (where, args) = where(uri, selection, selectionArgs)
        return db.query(table(uri), projection, where, args, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        require(table(uri) == "events") { "Calendars are not added here: $uri" }
        // as the platform's provider: an event needs its calendar, start, time zone and an end
        require(values != null && values.containsKey(Events.CALENDAR_ID) && values.containsKey(Events.DTSTART) &&
                values.containsKey(Events.EVENT_TIMEZONE) && values.containsKey(Events.DTEND)) { "Missing event fields: $values" }
        return ContentUris.withAppendedId(Events.CONTENT_URI, db.insertOrThrow("events", null, values))
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val (where, args) = where(uri, selection, selectionArgs)
        return db.update(table(uri), values, where, args)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val (where, args) = where(uri, selection, selectionArgs)
        return db.delete(table(uri), where, args)
    }

    override fun getType(uri: Uri): String? = null

    companion object {
        fun install() {
            Robolectric.setupContentProvider(DeviceCalendarProvider::class.java, CalendarContract.AUTHORITY)
        }

        /** The device's events: id, calendar id, title and start. */
        fun events(context: Context): List<DeviceEvent> =
                context.contentResolver.query(Events.CONTENT_URI, arrayOf(Events._ID, Events.CALENDAR_ID, Events.TITLE, Events.DTSTART),
                        null, null, Events._ID)!!.use { c ->
                    generateSequence { if (c.moveToNext()) DeviceEvent(c.getLong(0), c.getInt(1), c.getString(2), c.getLong(3)) else null }.toList()
                }
    }

    data class DeviceEvent(val id: Long, val calendarId: Int, val title: String, val start: Long)
}
