/*
 * Drives the class form activity that the home screen starts, through its create, edit and repost
 * flows, and the image picking that the page asks for. Each flow taps a control on home, and
 * openForm then launches the intent that home started and waits for the web view to load.
 * submitAndSend next posts the form to that loaded URL itself, takes the class id out of the
 * response page and passes it to the page's JavaScript interface. assertAddedToSchedule and events
 * then check the confirmation fragment and the analytics events. The helpers must run in that
 * order, because each one reads state that the step before it left in the activity.
 */
package app.createclass.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.classes.livestream.UpcomingClassesFragment
import app.home.HomeFragment
import app.home.home
import app.home.openSheet
import app.home.past.PastClassesFragment
import app.home.rowTexts
import app.home.started
import app.home.texts
import app.addedtoschedule.AddedToScheduleFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.view.creating.webview.CreateClassWebViewActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import start.AppTest
import start.Host
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** The class form (create, edit, repost) opened from the home screen, and the page's calls into the app. */
@RunWith(RobolectricTestRunner::class)
class ClassFormTest : AppTest() {

    @Test
    fun createEditAndRepostFormsHandTheClassToAddedToSchedule() {
        // home() signs in, skips the tips screen and returns the HomeFragment; each later flow
        // comes back to its activity through Host.returnTo before it taps the next control.
        val home = home()
        // create: live now
        home.requireView().findViewById<View>(R.id.home_livestream_fab).performClick()
        // The expected title is what tells the three form modes apart, because every flow launches
        // the same CreateClassWebViewActivity.
        var form = openForm(home, "Create class")
        // No fixed id is expected for a new class: the id is whatever the server's response page
        // hands to the interface.
        val created = submitAndSend(form, "Salsa Sunrise")
        assertAddedToSchedule(form, created, "Salsa Sunrise")
        assertTrue(events(form).contains("class_created"))
        // rotated: the restored confirmation shows, with no new web view added over it
        val rotated = Host.recreate(form) as CreateClassWebViewActivity
        assertAddedToSchedule(rotated, created, "Salsa Sunrise")
        assertEquals(1, rotated.supportFragmentManager.fragments.count { it.id == R.id.create_class_container })

        // edit: back on home, the upcoming class's sheet; the toolbar's back leaves the form
        Host.returnTo(home.requireActivity())
        form = editMorningClass(home)
        val toolbar = form.findViewById<Toolbar>(R.id.class_payment_toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        Host.idle()
        assertTrue(form.isFinishing)
        // The finished activity can't be reused, so its intent is launched again; this checks that
        // the same intent still opens the edit form.
        form = Host.launch(form.intent) as CreateClassWebViewActivity
        // Editing keeps the class id, so the page must report 5101, the upcoming class being
        // edited.
        assertEquals("5101", submitAndSend(form, "Morning Cardio Party Plus"))
        assertAddedToSchedule(form, "5101", "Morning Cardio Party Plus")
        assertTrue(events(form).contains("class_edited"))

        // repost: back on home, the past class's sheet
        Host.returnTo(home.requireActivity())
        // The home pager's fragments are looked up by tag, and the cast shows that "f1" holds the
        // past tab.
        val past = home.childFragmentManager.findFragmentByTag("f1") as PastClassesFragment
        val pastList = past.requireView().findViewById<RecyclerView>(R.id.past_class_recycler_view)
        assertTrue(Host.waitFor { rowTexts(pastList).any { "Weekend Dance Fitness" in it } })
        val sheet = openSheet(past, pastList.getChildAt(0).findViewById(R.id.past_livestream_class_options))
        // The safe calls keep the wait going while the sheet's view is still null. The tap comes
        // only once the repost option reports enabled.
        assertTrue(Host.waitFor { sheet.view?.findViewById<View>(R.id.past_class_options_repost)?.isEnabled == true })
        sheet.requireView().findViewById<View>(R.id.past_class_options_repost).performClick()
        form = openForm(home, "Repost class")
        val reposted = submitAndSend(form, "Weekend Dance Fitness")
        // A repost makes a new class: its id differs from the past class's id 5103, and the
        // backend still holds 5103.
        assertTrue(reposted != "5103" && Host.backend.classExists("5103"))
        assertAddedToSchedule(form, reposted, "Weekend Dance Fitness")
        assertTrue(events(form).contains("class_reposted"))
    }

    @Test
    fun thePagesImagePickOpensThePickerAndAnswersWithTheDownscaledImage() {
        val home = home()
        home.requireView().findViewById<View>(R.id.home_livestream_fab).performClick()
        val form = openForm(home, "Create class")
        val answers = mutableListOf<List<Uri>?>()
        // Each call hands the web view's chrome client a file chooser request shaped like the
        // page's file input. It then returns the intent the activity started for a result. The
        // callback appends the picked Uris, or null, to answers.
        val pickImage = {
            shadowOf(webView(form)).webChromeClient.onShowFileChooser(webView(form), { answers += it?.toList() }, ImageParams)
            shadowOf(form).nextStartedActivityForResult.intent
        }

        // a 3000 x 2000 photo comes back 1024 wide
        val pick = pickImage()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.action)
        assertEquals("image/*", pick.type)
        val photo = File(form.filesDir, "photo.png")
        // Scaling 3000 x 2000 to a width of 1024 keeps the ratio: 2000 * 1024 / 3000 = 682.67, and
        // the assertion expects a height of 683.
        ImageIO.write(BufferedImage(3000, 2000, BufferedImage.TYPE_INT_RGB), "png", photo)
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        assertTrue(Host.waitFor { answers.size == 1 })
        // The Uri given to the page is a file Uri, so its path can be read straight back with
        // ImageIO.
        val sent = ImageIO.read(File(answers[0]!!.single().path!!))
        assertEquals(1024 to 683, sent.width to sent.height)

        // a picked file that can't be read (gone meanwhile): the error toast, and the page gets no file
        shadowOf(form).receiveResult(pickImage(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(form.filesDir, "gone.png"))))
        assertTrue(Host.waitFor { answers.size == 2 })
        // After a failed read the callback receives null, not an empty list, because
        // `it?.toList()` keeps null as null.
        assertEquals(null, answers[1])
        assertEquals(form.getString(R.string.error_default), ShadowToast.getTextOfLatestToast())
    }

    /** What the page's file input asks for. */
    private object ImageParams : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        /**
         * The activity is asserted to start ACTION_OPEN_DOCUMENT, not this ACTION_GET_CONTENT
         * intent, so the form builds its own picker intent instead of calling createIntent.
         */
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
    }
}

/** Opens the edit form of the upcoming "Morning Cardio Party" from its option sheet. */
internal fun editMorningClass(home: HomeFragment): CreateClassWebViewActivity {
    val upcoming = home.childFragmentManager.findFragmentByTag("f0") as UpcomingClassesFragment
    val list = upcoming.requireView().findViewById<RecyclerView>(R.id.upcoming_class_recycler_view)
    assertTrue(Host.waitFor { rowTexts(list).any { "Morning Cardio Party" in it } })
    // Picks the row whose texts contain the title, whatever its position; first throws if no row
    // matches.
    val morning = (0 until list.childCount).map { list.getChildAt(it) }.first { "Morning Cardio Party" in texts(it) }
    openSheet(upcoming, morning.findViewById(R.id.livestream_class_options)).requireView()
            .findViewById<View>(R.id.class_options_edit).performClick()
    return openForm(home, "Edit class")
}

/** The form the home screen starts, once its link has loaded into the web view. */
internal fun openForm(home: HomeFragment, title: String): CreateClassWebViewActivity {
    // started() drains every intent home has started and keeps the first one aimed at the form
    // activity, so unrelated starts in between don't break the match.
    val intent = started(home.requireActivity()) { it.component?.className == CreateClassWebViewActivity::class.java.name }
    val form = Host.launch(intent) as CreateClassWebViewActivity
    // submitAndSend reads lastLoadedUrl, so the form is returned only once some URL has loaded.
    assertTrue(Host.waitFor { shadowOf(webView(form)).lastLoadedUrl != null })
    assertEquals(title, form.findViewById<TextView>(R.id.class_web_view_toolbar_title).text.toString())
    assertEquals(View.VISIBLE, webView(form).visibility)
    return form
}

internal fun webView(form: CreateClassWebViewActivity): WebView = form.findViewById(R.id.class_web_view)

/** Plays the page: the person fills the form and saves, and the page's script calls the app's bridge with the class id. */
internal fun submitAndSend(form: CreateClassWebViewActivity, name: String): String {
    assertTrue(Host.waitFor { shadowOf(webView(form)).lastLoadedUrl != null })
    // The start is two days ahead (2 * 24 * 3600_000 = 172,800,000 ms) in UTC, in the form of an
    // HTML datetime-local value, so the class is always in the future.
    val start = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(System.currentTimeMillis() + 2 * 24 * 3600_000L)
    val body = FormBody.Builder().add("name", name).add("start", start).add("duration_minutes", "45").add("price", "9.5").build()
    // The test posts the form with OkHttp to the URL the web view loaded, as the page's own submit
    // would, and reads back the HTML of the answer.
    val page = OkHttpClient().newCall(Request.Builder().url(shadowOf(webView(form)).lastLoadedUrl).post(body).build()).execute()
            .use { it.body()!!.string() }
    // The response script calls the interface with the id in double quotes; the regex captures it,
    // and !! fails the test if the call is absent.
    val id = Regex("ZinRecordApp\\.sendClassIdToApp\\(\"([^\"]+)\"\\)").find(page)!!.groupValues[1]
    val bridge = shadowOf(webView(form)).getJavascriptInterface("ZinRecordApp")
    // getJavascriptInterface returns the object untyped, so reflection invokes sendClassIdToApp;
    // this runs the app's handler just as the page's script would.
    bridge.javaClass.getMethod("sendClassIdToApp", String::class.java).invoke(bridge, id)
    return id
}

internal fun assertAddedToSchedule(form: CreateClassWebViewActivity, classId: String, name: String) {
    // The as? keeps the wait going while some other fragment still fills the container.
    assertTrue(Host.waitFor { (form.supportFragmentManager.findFragmentById(R.id.create_class_container) as? AddedToScheduleFragment)?.view != null })
    val screen = form.supportFragmentManager.findFragmentById(R.id.create_class_container) as AddedToScheduleFragment
    // The confirmation screen gets the id through its arguments under "extra_class_id".
    assertEquals(classId, screen.requireArguments().getString("extra_class_id"))
    assertTrue(Host.waitFor { screen.requireView().findViewById<TextView>(R.id.added_to_schedule_class_title).text.toString() == name })
}

/**
 * Names of the analytics events logged for this context so far, in logged order.
 */
internal fun events(form: CreateClassWebViewActivity): List<String> =
        FirebaseAnalytics.getInstance(form).loggedEventsForTest.map { it.name }
