/*
 * Reaches each class screen as a person would, through the option sheet of a row on the Upcoming
 * or Past tab, then launches the started intent with Host.launch. The tests cover the upcoming
 * students list and its failed refresh, the past class's attendance, and its comments with a
 * failed refresh and an empty state. They also cover the chat history, which is fed by pushing
 * messages to the "db_web_chat" Firebase database while the screen is open. Before launching,
 * upcomingStudentsIntent and pastScreen check which activity and class id the entry started. The
 * row helper scrolls a list position into view so that its view holder exists.
 */
package app.classdetail.students

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.classes.livestream.UpcomingClassesFragment
import app.home.homePage
import app.home.openSheet
import app.home.past.PastClassesFragment
import app.home.refreshListener
import app.home.rowTexts
import app.home.snackbar
import app.home.started
import app.home.texts
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.view.home.past.chat.CaldaRelActivity
import com.qualarel.zumbaanywhere.view.home.past.comments.RalviNorActivity
import com.qualarel.zumbaanywhere.view.home.past.students.SyraRelStudentsActivity
import com.qualarel.zumbaanywhere.view.home.upcoming.students.UpcomingClassStudentsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppTest
import start.Host

/** The class screens, opened from the home screen's option sheets as a person opens them. */
@RunWith(RobolectricTestRunner::class)
class ClassScreensTest : AppTest() {

    @Test
    fun upcomingStudentsAreNumberedWithTheRegistrationsCount() {
        val students = upcomingStudents()
        val list = students.findViewById<RecyclerView>(R.id.class_students_recycler)
        // Each row starts with its position counted from 1, and the header's "2 registrations"
        // matches the two rows.
        assertTrue(Host.waitFor { rowTexts(list) == listOf("1 Lia Moreno", "2 Tom Berg") })
        assertEquals("2 registrations", text(students, R.id.class_students_students_amount))
        assertEquals("Morning Cardio Party", text(students, R.id.class_students_class_name))
        assertTrue(text(students, R.id.class_students_class_date_and_price), text(students, R.id.class_students_class_date_and_price).contains("5.00"))
        assertTrue(students.findViewById<View>(R.id.class_students_chat).visibility == View.VISIBLE)

        // the disclaimer's link opens the waiver page
        val disclaimer = students.findViewById<TextView>(R.id.class_students_disclaimer)
        (disclaimer.text as Spanned).getSpans(0, disclaimer.text.length, ClickableSpan::class.java).single().onClick(disclaimer)
        val waiver = Host.nextStarted(students)!!
        assertEquals("https://www.dancefit.example/support/class-liability-waiver-release", waiver.getStringExtra("extra_url"))
    }

    @Test
    fun upcomingStudentsRefreshThatFailsShowsASnackbar() {
        val students = upcomingStudents()
        val list = students.findViewById<RecyclerView>(R.id.class_students_recycler)
        assertTrue(Host.waitFor { list.childCount == 2 })
        // With maintenance on, the refresh fails. The screen must show a snackbar and must also
        // stop the refresh spinner.
        Host.backend.maintenance = true
        refreshListener(students.findViewById(R.id.class_students_swipe)).onRefresh()
        assertTrue(Host.waitFor { snackbar(students.window.decorView) != null })
        assertTrue(Host.waitFor { !students.findViewById<SwipeRefreshLayout>(R.id.class_students_swipe).isRefreshing })
    }

    @Test
    fun attendanceShowsAttendedAndRegisteredWithPaymentMethodsAndCounts() {
        val attendance = pastScreen(R.id.past_class_options_students, SyraRelStudentsActivity::class.java)
        val list = attendance.findViewById<RecyclerView>(R.id.class_students_recycler)
        assertTrue(Host.waitFor { list.adapter!!.itemCount == 5 })
        // There are five items: the "Attended" header, two attended students, the "Registered"
        // header and one registered student. Sam Ito has no payment method, so his texts join to
        // "Sam Ito " and his method view is GONE. With three students, two of them attended, the
        // header reads "3 registrations / 2 attended". row() is used because a position may not be
        // laid out yet.
        assertEquals(listOf("Attended", "Lia Moreno PayPal", "Sam Ito ", "Registered", "Noa Kim Code"), (0 until 5).map { texts(row(list, it)).joinToString(" ") })
        assertEquals(View.GONE, row(list, 2).findViewById<View>(R.id.class_student_registration_method).visibility)
        assertEquals("3 registrations / 2 attended", text(attendance, R.id.class_students_students_amount))
    }

    @Test
    fun commentsNewestFirstAndARefreshShowsTheServersAnswer() {
        val comments = pastScreen(R.id.past_class_options_comments, RalviNorActivity::class.java)
        val list = comments.findViewById<RecyclerView>(R.id.class_comments_recycler)
        assertTrue(Host.waitFor { rowTexts(list).size == 2 })
        // The two comments must be listed in this order, Noa Kim's first.
        assertEquals(listOf("Noa Kim \"Sorry I missed it.\"", "Sam Ito \"Great energy, thank you!\""), rowTexts(list))

        // As on the students screen, a failed refresh must show a snackbar and stop the spinner.
        Host.backend.maintenance = true
        refreshListener(comments.findViewById<SwipeRefreshLayout>(R.id.class_comments_swipe)).onRefresh()
        assertTrue(Host.waitFor { snackbar(comments.window.decorView) != null })
        assertTrue(Host.waitFor { !comments.findViewById<SwipeRefreshLayout>(R.id.class_comments_swipe).isRefreshing })
    }

    @Test
    fun commentsOfAClassWithNoneShowTheEmptyItem() {
        // Moving class 5102's start 2000 minutes into the past lets it be found on the Past tab,
        // where its comments screen is opened. The finally block puts the start back at 4320
        // minutes, which is three days ahead, even if an assertion fails.
        Host.backend.startClassIn("5102", -2000)  // the donation class, without comments, is over
        try {
            val comments = pastScreen(R.id.past_class_options_comments, RalviNorActivity::class.java, "Evening Toning", "5102")
            val list = comments.findViewById<RecyclerView>(R.id.class_comments_recycler)
            assertTrue(Host.waitFor { rowTexts(list) == listOf("No comments yet.") })
        } finally {
            Host.backend.startClassIn("5102", 4320)
        }
    }

    @Test
    fun chatHistoryFromTheStudentsChatButtonShowsTheMessagesByTime() {
        val attendance = pastScreen(R.id.past_class_options_students, SyraRelStudentsActivity::class.java)
        assertTrue(Host.waitFor { attendance.findViewById<View>(R.id.class_students_chat).visibility == View.VISIBLE })
        attendance.findViewById<View>(R.id.class_students_chat).performClick()
        // The chat button must start CaldaRelActivity for class 5103, the same class whose
        // attendance is open.
        val intent = started(attendance) { it.component != null }
        assertEquals(CaldaRelActivity::class.java.name, intent.component!!.className)
        assertEquals("5103", intent.getStringExtra("extra_class_id"))

        val chat = Host.launch(intent)
        val list = chat.findViewById<RecyclerView>(R.id.class_chat_recycler)
        assertTrue(Host.waitFor { rowTexts(list) == listOf("No chat messages") })
        assertEquals("Weekend Dance Fitness", text(chat, R.id.class_chat_class_name))
        assertTrue(text(chat, R.id.class_chat_class_date).contains(" @ "))
        assertEquals("3 registrations", text(chat, R.id.class_chat_students_amount))

        // two students write in the chat (the later one first); the open screen shows both, by time
        val messages = FirebaseDatabase.getInstance(FirebaseApp.getInstance("db_web_chat")).getReference("messages/chat-5103")
        // Each message is a list of uid, name, text, a flag and a time. The message with time
        // 2,000 is pushed first, yet the rows must show Lia Moreno's message with time 1,000
        // first. So the screen orders messages by that time, not by arrival.
        messages.push().setValue(listOf("uid-noa", "Noa Kim", "See you next week", false, 2_000L))
        messages.push().setValue(listOf("uid-lia", "Lia Moreno", "Hello everyone", false, 1_000L))
        assertTrue(Host.waitFor { rowTexts(list).size == 2 })
        val rows = rowTexts(list)
        assertTrue(rows.toString(), rows[0].startsWith("Lia Moreno  Hello everyone") && rows[1].startsWith("Noa Kim  See you next week"))
        // Once the messages are shown, the progress indicator must no longer be visible.
        assertTrue(Host.waitFor { chat.findViewById<View>(R.id.class_chat_progress).visibility != View.VISIBLE })
    }

    @Test
    fun chatHistoryWithAMessageItCannotReadShowsASnackbar() {
        val attendance = pastScreen(R.id.past_class_options_students, SyraRelStudentsActivity::class.java)
        assertTrue(Host.waitFor { attendance.findViewById<View>(R.id.class_students_chat).visibility == View.VISIBLE })
        attendance.findViewById<View>(R.id.class_students_chat).performClick()
        val chat = Host.launch(started(attendance) { it.component != null })
        assertTrue(Host.waitFor { rowTexts(chat.findViewById(R.id.class_chat_recycler)) == listOf("No chat messages") })

        // a message without its time
        FirebaseDatabase.getInstance(FirebaseApp.getInstance("db_web_chat")).getReference("messages/chat-5103")
                .push().setValue(listOf("uid-noa", "Noa Kim", "Hi"))
        // A message with only uid, name and text, and no time, must make the open chat screen show
        // a snackbar.
        assertTrue(Host.waitFor { snackbar(chat.window.decorView) != null })
    }

    /**
     * The "Students" entry on the morning class's sheet must start UpcomingClassStudentsActivity
     * for class 5101. The intent is returned without launching it, and upcomingStudents launches
     * it.
     */
    private fun upcomingStudentsIntent(): android.content.Intent {
        val upcoming = homePage<UpcomingClassesFragment>(0)
        val list = upcoming.requireView().findViewById<RecyclerView>(R.id.upcoming_class_recycler_view)
        assertTrue(Host.waitFor { rowTexts(list).any { "Morning Cardio Party" in it } })
        val morning = (0 until list.childCount).map { list.getChildAt(it) }.first { "Morning Cardio Party" in texts(it) }
        val sheet = openSheet(upcoming, morning.findViewById(R.id.livestream_class_options))
        sheet.requireView().findViewById<View>(R.id.class_options_students).performClick()
        val intent = started(upcoming.requireActivity()) { it.component != null }
        assertEquals(UpcomingClassStudentsActivity::class.java.name, intent.component!!.className)
        assertEquals("5101", intent.getStringExtra("extra_class_id"))
        return intent
    }

    private fun upcomingStudents(): Activity = Host.launch(upcomingStudentsIntent())

    /** The past class's screen that the option sheet's entry opens. */
    private fun pastScreen(option: Int, screen: Class<out Activity>, name: String = "Weekend Dance Fitness", id: String = "5103"): Activity {
        // The row is found by name on the Past tab, with "Weekend Dance Fitness" (5103) by
        // default. The chosen entry must be enabled before it is clicked. The started intent must
        // name the expected activity and class id.
        val past = homePage<PastClassesFragment>(1)
        val list = past.requireView().findViewById<RecyclerView>(R.id.past_class_recycler_view)
        assertTrue(rowTexts(list).toString(), Host.waitFor { rowTexts(list).any { name in it } })
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { name in texts(it) }
        val sheet = openSheet(past, row.findViewById(R.id.past_livestream_class_options))
        assertTrue(Host.waitFor { sheet.view?.findViewById<View>(option)?.isEnabled == true })
        sheet.requireView().findViewById<View>(option).performClick()
        val intent = started(past.requireActivity()) { it.component != null }
        assertEquals(screen.name, intent.component!!.className)
        assertEquals(id, intent.getStringExtra("extra_class_id"))
        return Host.launch(intent)
    }

    /** The row at a position, scrolled into view. */
    private fun row(list: RecyclerView, position: Int): View {
        // scrollToPosition only requests the scroll. Host.idle lets the layout run so that
        // findViewHolderForAdapterPosition finds a holder, which it would not for a position not
        // yet laid out.
        list.scrollToPosition(position)
        Host.idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
}
