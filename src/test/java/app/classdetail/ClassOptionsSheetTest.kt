/*
 * Opens the option sheet of the "Morning Cardio Party" row on the Upcoming tab three times: for
 * share, for copy code and for delete. The test checks the chooser intent, then the clipboard and
 * its snackbar. It then checks that the confirmed delete removes the class on the server and its
 * row, while "Evening Toning" stays in the list.
 */
package app.classdetail

import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.classes.livestream.UpcomingClassesFragment
import app.home.homePage
import app.home.openSheet
import app.home.rowTexts
import app.home.snackbar
import app.home.started
import app.home.texts
import com.meldetor.zinrecord.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import start.AppTest
import start.Host

/** The upcoming class's option sheet, opened from the home screen's Upcoming tab. */
@RunWith(RobolectricTestRunner::class)
class ClassOptionsSheetTest : AppTest() {

    @Test
    fun upcomingOptionSheetSharesCopiesTheCodeAndDeletes() {
        val upcoming = homePage<UpcomingClassesFragment>(0)
        val list = upcoming.requireView().findViewById<RecyclerView>(R.id.upcoming_class_recycler_view)
        assertTrue(Host.waitFor { rowTexts(list).any { "Morning Cardio Party" in it } })
        // This is a lambda, so each call finds the row among the list's current children again.
        // Holding a view would risk using one the list has since replaced.
        val morning = { (0 until list.childCount).map { list.getChildAt(it) }.first { "Morning Cardio Party" in texts(it) } }

        // The test subscriber records each id that the presenter's options clicks emit. Opening
        // the sheet once must emit only "5101".
        val optionsClicks = upcoming.presenter.optionsClickEvents.test()
        var sheet = openSheet(upcoming, morning().findViewById(R.id.livestream_class_options))
        assertEquals(listOf("5101"), optionsClicks.values())
        assertTrue(sheet.requireView().findViewById<View>(R.id.class_options_students).isEnabled)
        sheet.requireView().findViewById<View>(R.id.class_options_share).performClick()
        val chooser = started(upcoming.requireActivity()) { it.action == Intent.ACTION_CHOOSER }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!, share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Join my livestream class Morning Cardio Party on "))

        // The sheet is opened again from the row before each action.
        sheet = openSheet(upcoming, morning().findViewById(R.id.livestream_class_options))
        sheet.requireView().findViewById<View>(R.id.class_options_copy_code).performClick()
        Host.idle()
        val clipboard = upcoming.requireContext().getSystemService(ClipboardManager::class.java)
        // Copy code puts the class's code, MORNING5, as the first clip item and confirms it with a
        // snackbar.
        assertEquals("MORNING5", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Class code copied", snackbar(upcoming.requireActivity().window.decorView)?.text.toString())

        sheet = openSheet(upcoming, morning().findViewById(R.id.livestream_class_options))
        sheet.requireView().findViewById<View>(R.id.class_options_delete).performClick()
        Host.idle()
        // Delete asks first, and the positive button of the latest dialog confirms it. Only then
        // must the class leave the server and the list.
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(Host.waitFor { !Host.backend.classExists("5101") })
        assertTrue(Host.waitFor { snackbar(upcoming.requireActivity().window.decorView)?.text.toString() == "Class deleted" })
        assertTrue(Host.waitFor { rowTexts(list).none { "Morning Cardio Party" in it } && rowTexts(list).any { "Evening Toning" in it } })
    }
}
