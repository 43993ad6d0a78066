/*
 * Checks the automatic calendar sync run by the Upcoming list. DeviceCalendarProvider is installed
 * and the "automatically add" setting is written into app_preferences before the home screen
 * opens. The first test follows classes 5101 and 5102 through adding, re-adding a deleted event
 * once, updating a moved class in place, and removing a class deleted on the server. The second
 * shows that a list loaded before the calendar permission is added when it loads again after the
 * grant. calendarRows reads the app's calendar_events table straight from its SQLite file, so each
 * step can compare the app's links with the device's events.
 */
package app.calendar

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.provider.CalendarContract
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.classes.livestream.UpcomingClassesFragment
import app.home.deleteOnServer
import app.home.homePage
import app.home.refreshListener
import app.home.rowTexts
import com.meldetor.zinrecord.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppTest
import start.Host
import stubs.calendar.DeviceCalendarProvider

/** The automatic calendar sync that the home screen's upcoming list runs. */
@RunWith(RobolectricTestRunner::class)
class CalendarSyncTest : AppTest() {

    @Test
    fun upcomingClassesAreAddedUpdatedReAddedOnceAndRemovedWithTheirRows() {
        val app = RuntimeEnvironment.getApplication()
        DeviceCalendarProvider.install()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // "automatically add" on, with the "Personal" calendar chosen earlier in the calendar dialog
        app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("automatically_add_to_calendar", true).putInt("selected_calendar_id", 1).commit()

        val upcoming = homePage<UpcomingClassesFragment>(0)
        val refresh = { refreshListener(upcoming.requireView().findViewById<SwipeRefreshLayout>(R.id.upcoming_classes_refresh)).onRefresh() }
        val titles = { DeviceCalendarProvider.events(app).map { it.title }.sorted() }
        val linked = { classId: String -> calendarRows(app).filter { it.first == classId } }
        // Compares the sorted event ids of the rows with the sorted ids of the device's events. It
        // fails on an event without a row, a row whose event is gone, or an id that appears twice
        // on one side only.
        val consistent = { calendarRows(app).map { it.third }.sorted() == DeviceCalendarProvider.events(app).map { it.id }.sorted() }

        // added, one row each, into the chosen calendar
        assertTrue(Host.waitFor { "Morning Cardio Party" in titles() && "Evening Toning" in titles() })
        // Calendar 1 is the "Personal" calendar stored as selected_calendar_id above.
        assertTrue(DeviceCalendarProvider.events(app).all { it.calendarId == 1 })
        assertTrue(calendarRows(app).toString(), Host.waitFor { linked("5101").size == 1 && linked("5102").size == 1 && consistent() })

        // the person deletes the morning class's event; the next list re-adds it once
        val morningEvent = linked("5101").single().third
        // Deleting the event through the content resolver removes it as the person's calendar app
        // would. The app's row is left pointing at an event id that no longer exists.
        app.contentResolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, morningEvent), null, null)
        Host.backend.startClassIn("5102", 600)
        refresh()
        // The check needs exactly one "Morning Cardio Party" event and a 5101 row whose event id
        // is not the deleted one. Together these show the sync added a new event once, rather than
        // keeping the stale link or adding the event twice.
        assertTrue(Host.waitFor { titles().count { it == "Morning Cardio Party" } == 1 && linked("5101").singleOrNull()?.third != morningEvent })
        val eveningStart = { DeviceCalendarProvider.events(app).filter { it.title == "Evening Toning" }.map { it.start } }
        // startClassIn counts in minutes: 600 minutes is 36,000,000 ms after now(). The evening
        // event's start must be within 120,000 ms (two minutes) of that time.
        assertTrue(Host.waitFor { eveningStart().singleOrNull()?.let { Math.abs(it - (Host.backend.now() + 600 * 60_000L)) < 120_000 } == true })

        // later lists update that event: no more events or rows
        val readded = linked("5101").single().third
        Host.backend.startClassIn("5102", 700)
        refresh()
        assertTrue(Host.waitFor { eveningStart().singleOrNull()?.let { Math.abs(it - (Host.backend.now() + 700 * 60_000L)) < 120_000 } == true })
        // After the evening class moves to 700 minutes, the morning row still points at the same
        // event id. So a later list updates the existing event rather than adding another.
        assertEquals(listOf(readded), linked("5101").map { it.third })
        assertEquals(1, titles().count { it == "Morning Cardio Party" })
        assertTrue(calendarRows(app).toString() + DeviceCalendarProvider.events(app), consistent())

        // a class that left the list: its future event goes, with its row
        deleteOnServer("5102")
        refresh()
        // Deleting 5102 on the server and refreshing must take its event off the device and its
        // row out of the table together.
        assertTrue(Host.waitFor { "Evening Toning" !in titles() && linked("5102").isEmpty() })
        assertTrue(consistent())
    }

    @Test
    fun aListThatCameBeforeThePermissionIsAddedWhenItComesAgainAfterIt() {
        val app = RuntimeEnvironment.getApplication()
        DeviceCalendarProvider.install()
        app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("automatically_add_to_calendar", true).putInt("selected_calendar_id", 1).commit()
        val upcoming = homePage<UpcomingClassesFragment>(0)
        assertTrue(Host.waitFor { rowTexts(upcoming.requireView().findViewById(R.id.upcoming_class_recycler_view)).any { "Morning Cardio Party" in it } })
        // The pause gives a sync time to run before the check that nothing was written without the
        // permission.
        Thread.sleep(500)
        assertTrue(DeviceCalendarProvider.events(app).isEmpty())

        // the person grants the calendar permission; the refreshed list, the same classes, is added
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        refreshListener(upcoming.requireView().findViewById<SwipeRefreshLayout>(R.id.upcoming_classes_refresh)).onRefresh()
        assertTrue(Host.waitFor { "Morning Cardio Party" in DeviceCalendarProvider.events(app).map { it.title } })
        assertTrue(Host.waitFor { calendarRows(app).any { it.first == "5101" } })
    }
}

/** The app's calendar_events rows: class id to (calendar id, device event id). */
fun calendarRows(context: Context): List<Triple<String, Int, Long>> {
    // The database file exists only once the app has created it, and until then there are no rows.
    val file = context.getDatabasePath("calendar-events")
    if (!file.exists()) return emptyList()
    // The database is opened read-only, and use closes both it and the cursor. generateSequence
    // stops at the first null, which comes when moveToNext finds no more rows. ORDER BY primaryKey
    // keeps the list order the same between calls.
    return SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
        db.rawQuery("SELECT classId, calendarId, calendarEventId FROM calendar_events ORDER BY primaryKey", null).use { c ->
            generateSequence { if (c.moveToNext()) Triple(c.getString(0), c.getInt(1), c.getLong(2)) else null }.toList()
        }
    }
}
