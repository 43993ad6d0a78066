/*
 * After home() signs in, each class reminder is expected to be unique work named after the class.
 * The tests run it at once with startWork and read the outcome through WorkInfo. In the first test
 * it succeeds and posts notification 415. The content intent carries the class id and reopens
 * MainActivity, whose dialog resets the home pager on OK and opens the tips on Tips. In the second
 * test the class is deleted first, and the work ends its first attempt back in ENQUEUED.
 */
package com.qualarel.zumbaanywhere.livestreamreminder

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import androidx.viewpager2.widget.ViewPager2
import app.home.HomeFragment
import app.home.deleteOnServer
import app.home.home
import app.home.started
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppTest
import start.Host
import java.util.concurrent.TimeUnit

/** A class reminder as WorkManager runs it through the app's WorkerFactory, and its notification's tap. */
@RunWith(RobolectricTestRunner::class)
class LiveStreamReminderTest : AppTest() {

    /**
     * This polls the most recent dialog until an AlertDialog is showing. A second launch therefore
     * yields its own new dialog.
     */
    private fun shownDialog(): AlertDialog {
        assertTrue(Host.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun reminderWorkPostsTheNotificationWhoseTapShowsTheReminderDialog() {
        home()
        val app = RuntimeEnvironment.getApplication()
        val workManager = WorkManagerImpl.getInstance(app)
        // The query repeats on each call so waitFor sees fresh state. The 5 s get timeout makes a
        // stuck future fail rather than hang.
        val pending = { workManager.getWorkInfosForUniqueWork("LiveStreamReminder_5101_60").get(5, TimeUnit.SECONDS) }
        assertTrue(Host.waitFor { pending().isNotEmpty() })
        // the hour has come: WorkManager starts the job (its delay and network constraint met)
        val id = pending().single().id
        // startWork runs the request by id now, without waiting for its delay.
        workManager.startWork(id.toString())
        assertTrue(Host.waitFor { workManager.getWorkInfoById(id).get().state == WorkInfo.State.SUCCEEDED })

        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The notification is looked up by its id, 415.
        val notification = manager.getNotification(415)
        assertEquals("com.meldetor.zinrecord.upload_channel_id", notification.channelId)
        assertEquals("Your live class starts in an hour", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Morning Cardio Party: 2 students have registered so far",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // the tap opens MainActivity with the class, which shows the reminder once home loads
        val tap = shadowOf(notification.contentIntent).savedIntent
        // The class id in the tap intent is the same one the unique work name carries.
        assertEquals("5101", tap.getStringExtra("extra_livestream_id"))
        val main = Host.launch(tap) as MainActivity
        // This is a var because the second launch replaces it.
        var dialog = shownDialog()
        // OK refreshes home: back to the upcoming tab
        assertTrue(Host.waitFor { main.supportFragmentManager.findFragmentById(R.id.main_root) is HomeFragment })
        val pager = main.supportFragmentManager.findFragmentById(R.id.main_root)!!.requireView().findViewById<ViewPager2>(R.id.home_view_pager)
        // The pager is moved off tab 0 first, so the reset that OK causes can be observed.
        pager.currentItem = 1
        Host.idle()
        assertEquals(1, pager.currentItem)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.idle()
        assertEquals(0, pager.currentItem)
        assertTrue(!dialog.isShowing)

        // tapped again, Tips: no PDF viewer on the device, so the online viewer opens the livestream tips
        val tipsHost = Host.launch(tap)
        // shownDialog takes the newest dialog, the one opened by this second launch.
        dialog = shownDialog()
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        // The tips url is read from the intent the activity started after the neutral click.
        val tips = started(tipsHost) { it.hasExtra("extra_url") }
        assertEquals("https://docs.google.com/viewerng/viewer?url=https://instructor.local.test/livestream-tips.pdf",
                tips.getStringExtra("extra_url"))
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun reminderOfAClassThatCannotBeLoadedIsRetried() {
        home()
        val workManager = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication())
        // This is a different class from the first test, with its own unique work.
        val pending = { workManager.getWorkInfosForUniqueWork("LiveStreamReminder_5102_15").get(5, TimeUnit.SECONDS) }
        assertTrue(Host.waitFor { pending().isNotEmpty() })
        // the class is gone from the server when its reminder runs
        deleteOnServer("5102")
        val id = pending().single().id
        workManager.startWork(id.toString())
        // A first attempt that ended, followed by the state returning to ENQUEUED, shows the work
        // was rescheduled rather than failed. Each condition is polled separately.
        assertTrue(Host.waitFor { workManager.getWorkInfoById(id).get().runAttemptCount == 1 })
        assertTrue(Host.waitFor { workManager.getWorkInfoById(id).get().state == WorkInfo.State.ENQUEUED })
    }
}
