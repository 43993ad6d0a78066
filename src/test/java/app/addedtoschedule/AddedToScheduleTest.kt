/*
 * Drives the class form to its confirmation screen and checks what that screen shows and does, in
 * two Robolectric tests built on AppTest. The first test edits the morning class and then checks
 * the subtitle, the time and price line, the code, the image, a ticking countdown, the share
 * intent and closing. The second creates a class from the home button and answers the calendar
 * permission by hand. It then picks a calendar in AddToCalendarDialog and checks both the device
 * event and the app's calendar_events row. The form helpers open and submit the form, and
 * submitAndSend returns the class id that later checks compare against.
 */
package app.addedtoschedule

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import stubs.calendar.DeviceCalendarProvider
import app.calendar.calendarRows
import app.calendar.dialog.AddToCalendarDialog
import app.createclass.webview.assertAddedToSchedule
import app.createclass.webview.editMorningClass
import app.createclass.webview.events
import app.createclass.webview.openForm
import app.createclass.webview.submitAndSend
import app.home.home
import app.home.snackbar
import app.home.started
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.view.creating.webview.CreateClassWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppTest
import start.Host

/** The "added to schedule" screen that follows the class form, and adding the class to the device calendar. */
@RunWith(RobolectricTestRunner::class)
class AddedToScheduleTest : AppTest() {

    @Test
    fun addedToScheduleShowsTheClassCountsDownSharesAndCloses() {
        val home = home()
        val form = editMorningClass(home)
        assertAddedToSchedule(form, submitAndSend(form, "Morning Cardio Party"), "Morning Cardio Party")

        val text = { id: Int -> form.findViewById<TextView>(id).text.toString() }
        assertEquals("Your livestream class is on your schedule", text(R.id.added_to_schedule_subtitle))
        // The line must read like "MON. JAN 5 @ 7:30 AM · 9.50 USD": a three-letter day with a
        // dot, a three-letter month, the day number, the 12-hour time and the price. The current
        // text is passed as the assertion message, so a mismatch shows what was on screen.
        assertTrue(text(R.id.added_to_schedule_class_time_price),
                Host.waitFor { text(R.id.added_to_schedule_class_time_price).matches(Regex("[A-Z]{3}\\. [A-Z]{3} \\d+ @ \\d+:\\d\\d [AP]M · 9\\.50 USD")) })
        assertEquals("Code: MORNING5", text(R.id.added_to_schedule_class_code))
        assertTrue(Host.waitFor { form.findViewById<ImageView>(R.id.added_to_schedule_class_image).drawable != null })
        // The countdown must read one day plus 23:5x, as in "1d 23:58:07", and the space after "d"
        // is optional. The next assertion requires a later reading to differ from this one, which
        // shows the counter is running and is not a fixed label.
        assertTrue(text(R.id.livestream_class_counter), Host.waitFor { text(R.id.livestream_class_counter).matches(Regex("1d ?23:5\\d:\\d+")) })
        val first = text(R.id.livestream_class_counter)
        assertTrue(Host.waitFor { text(R.id.livestream_class_counter) != first })

        form.findViewById<View>(R.id.added_to_schedule_share_button).performClick()
        // The share button starts a chooser, and the text to share sits in the intent it wraps
        // under EXTRA_INTENT. That text must name the class and end with this class's path.
        val chooser = started(form) { it.action == Intent.ACTION_CHOOSER }
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(share, share.startsWith("Join my livestream class Morning Cardio Party on ") && share.endsWith("/classes/5101"))
        assertTrue(events(form).contains("class_share_click"))

        // Host.idle lets the Done click's work run before isFinishing is read.
        form.findViewById<View>(R.id.added_to_schedule_done_button).performClick()
        Host.idle()
        assertTrue(form.isFinishing)
    }

    @Test
    fun addToCalendarAsksThePermissionThenWritesTheEventToThePickedCalendar() {
        DeviceCalendarProvider.install()
        val home = home()
        home.requireView().findViewById<View>(R.id.home_livestream_fab).performClick()
        val form = openForm(home, "Create class")
        val classId = submitAndSend(form, "Salsa Sunrise")
        assertAddedToSchedule(form, classId, "Salsa Sunrise")

        // the permission, as the person answers the system's question
        form.findViewById<View>(R.id.added_to_schedule_add_to_calendar).performClick()
        Host.idle()
        // Robolectric's shadow only records a permission request and gives no answer. So the test
        // reads the last request, grants both calendar permissions on the application, and
        // delivers an all-granted result to the activity itself.
        val request = shadowOf(form).lastRequestedPermission!!
        assertEquals(setOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), request.requestedPermissions.toSet())
        shadowOf(form.application).grantPermissions(*request.requestedPermissions)
        form.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })

        // the writable calendars, the keyword one first; pick it, automatically add, Add
        var dialog = calendarDialog(form)
        val dropdown = dialog.requireView().findViewById<AutoCompleteTextView>(R.id.calendar_popup_calendars_dropdown)
        // The dropdown must list two writable calendars, with "Live classes" at position 0. The
        // item click at position 0 picks it.
        assertTrue(Host.waitFor { dropdown.adapter.count == 2 })
        assertEquals(listOf("Live classes", "Personal"), (0 until 2).map { dropdown.adapter.getItem(it) })
        dropdown.onItemClickListener.onItemClick(null, null, 0, 0)
        dialog.requireView().findViewById<View>(R.id.calendar_popup_automatically_add_checkbox).performClick()
        Thread.sleep(100)
        dialog.requireView().findViewById<View>(R.id.calendar_popup_add_btn).performClick()

        assertTrue(Host.waitFor { snackbar(form.window.decorView)?.text?.toString() == "Salsa Sunrise was added to your calendar" })
        val event = DeviceCalendarProvider.events(form).single()
        // The single device event lands in calendar 3, the id DeviceCalendarProvider gives the
        // picked "Live classes" calendar, and carries the class name. The app's one row then links
        // this class id to calendar 3 and to that event's id.
        assertEquals(3 to "Salsa Sunrise", event.calendarId to event.title)
        assertEquals(listOf(Triple(classId, 3, event.id)), calendarRows(form))
        assertTrue(Host.waitFor { form.supportFragmentManager.findFragmentByTag("AddedToCalendarDialog") == null })

        // again: the saved calendar and the setting are preselected
        Thread.sleep(600)
        // Opening the dialog a second time checks that the earlier choices were kept: the dropdown
        // shows "Live classes" and the "automatically add" box is checked without being touched.
        form.findViewById<View>(R.id.added_to_schedule_add_to_calendar).performClick()
        dialog = calendarDialog(form)
        assertTrue(Host.waitFor { dialog.requireView().findViewById<TextView>(R.id.calendar_popup_calendars_dropdown).text.toString() == "Live classes" })
        assertTrue(dialog.requireView().findViewById<android.widget.CheckBox>(R.id.calendar_popup_automatically_add_checkbox).isChecked)
    }

    /**
     * Waits until the fragment tagged "AddedToCalendarDialog" exists and has its view, because
     * callers look up views inside it right away, and then returns it.
     */
    private fun calendarDialog(form: CreateClassWebViewActivity): AddToCalendarDialog {
        assertTrue(Host.waitFor { (form.supportFragmentManager.findFragmentByTag("AddedToCalendarDialog") as? AddToCalendarDialog)?.view != null })
        return form.supportFragmentManager.findFragmentByTag("AddedToCalendarDialog") as AddToCalendarDialog
    }
}
