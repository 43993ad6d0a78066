/*
 * Runs the home screen of a signed-in instructor through MainActivity against the test backend:
 * the upcoming list, its countdown and pull-to-refresh, the past tab's option sheet and its error
 * path, and the screens that the home buttons start. The top-level helpers after the class carry
 * the steps these tests share with other test classes. They sign in and reach HomeFragment, find
 * pager pages by tag, collect row texts, open option sheets, drain started intents and advance the
 * main looper. Most steps poll with Host.waitFor, because list loading and sheet details arrive
 * asynchronously.
 */
package app.home

import android.app.Activity
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.home.past.PastClassesFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.qualarel.zumbaanywhere.view.creating.webview.CreateClassWebViewActivity
import com.qualarel.zumbaanywhere.view.home.past.comments.RalviNorActivity
import com.qualarel.zumbaanywhere.view.home.profile.ProfileActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.classes.livestream.UpcomingClassesFragment
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.AppConstants
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import com.qualarel.zumbaanywhere.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import app.createclass.webview.ClassFormType
import start.AppTest
import start.Host

/** The home screen of a signed-in instructor, from MainActivity, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest : AppTest() {

    @Test
    fun upcomingListShowsTheClassesWithTheirCountdownAndRefreshes() {
        // Page 0 of the home pager, found under tag "f0", is the upcoming tab.
        val upcoming = homePage<UpcomingClassesFragment>(0)
        val list = upcoming.requireView().findViewById<RecyclerView>(R.id.upcoming_class_recycler_view)
        assertTrue(Host.waitFor { rowTexts(list).any { "Morning Cardio Party" in it } })
        val texts = rowTexts(list).joinToString("|")
        // The message on failure is the joined row text. The upcoming classes and the text
        // MORNING5 must be there, and the past weekend class must not.
        assertTrue(texts, "Evening Toning" in texts && "MORNING5" in texts && "Weekend" !in texts)

        // a class a day away is not ready to start
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Host.idle()
        assertEquals("This class is not ready to start yet.", ShadowToast.getTextOfLatestToast())

        // the countdown ticks (every 1.2 s of the main looper's clock)
        val counter = { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.livestream_class_counter).text.toString() }
        tick()
        val first = counter()
        // The counter reads as optional days then hours:minutes:seconds, for example "1d 23:59:58"
        // or "03:12:07".
        assertTrue(first, first.matches(Regex("(\\d+d )?\\d+:\\d+:\\d+")))
        tick()
        // A second tick must change the text, which shows that the countdown keeps running.
        assertNotEquals(first, counter())

        // the classes go away on the server; pull to refresh shows the empty item
        val refresh = upcoming.requireView().findViewById<SwipeRefreshLayout>(R.id.upcoming_classes_refresh)
        // Deleting both upcoming classes on the server leaves the list empty after the refresh.
        deleteOnServer("5101"); deleteOnServer("5102")
        // Calling the listener directly stands in for the pull gesture; the listener is taken from
        // the private field.
        refreshListener(refresh).onRefresh()
        assertTrue(Host.waitFor { list.findViewById<View>(R.id.item_empty_classes_description) != null })
    }

    @Test
    fun pastTabShowsThePastClassAndItsOptionSheet() {
        val past = homePage<PastClassesFragment>(1)
        val list = past.requireView().findViewById<RecyclerView>(R.id.past_class_recycler_view)
        assertTrue(Host.waitFor { rowTexts(list).any { "Weekend Dance Fitness" in it } })
        // A class still to come must not show among the past rows.
        assertTrue(rowTexts(list).none { "Morning Cardio Party" in it })

        val sheet = openSheet(past, list.getChildAt(0).findViewById(R.id.past_livestream_class_options))
        // The students option turning enabled shows that the sheet's details have loaded.
        assertTrue(Host.waitFor { sheet.requireView().findViewById<View>(R.id.past_class_options_students).isEnabled })
        sheet.requireView().findViewById<View>(R.id.past_class_options_comments).performClick()
        val comments = started(past.requireActivity()) { it.component != null }
        assertEquals(RalviNorActivity::class.java.name, comments.component!!.className)
        // 5103 is the past class, and the comments screen gets its id under "extra_class_id".
        assertEquals("5103", comments.getStringExtra("extra_class_id"))

        // A fresh sheet is opened for the repost step; the wait covers a null view while it
        // attaches.
        val again = openSheet(past, list.getChildAt(0).findViewById(R.id.past_livestream_class_options))
        assertTrue(Host.waitFor { again.view?.findViewById<View>(R.id.past_class_options_repost)?.isEnabled == true })
        again.requireView().findViewById<View>(R.id.past_class_options_repost).performClick()
        val repost = started(past.requireActivity()) { it.component != null }
        assertEquals(CreateClassWebViewActivity::class.java.name, repost.component!!.className)
        // The form intent carries the repost mode for 5103 as a Serializable extra, compared here
        // with equals.
        assertEquals(ClassFormType.RepostClass("5103"), repost.getSerializableExtra("extra_class_form"))
    }

    @Test
    fun pastSheetLoadErrorShowsInThePastTab() {
        val past = homePage<PastClassesFragment>(1)
        val list = past.requireView().findViewById<RecyclerView>(R.id.past_class_recycler_view)
        assertTrue(Host.waitFor { rowTexts(list).any { "Weekend Dance Fitness" in it } })

        // With the backend in maintenance, loading the sheet's details fails. The error shows as a
        // snackbar, and no sheet is added.
        Host.backend.maintenance = true
        list.getChildAt(0).findViewById<View>(R.id.past_livestream_class_options).performClick()
        assertTrue(Host.waitFor { snackbar(past.requireActivity().window.decorView) != null })
        assertTrue(past.childFragmentManager.fragments.none { it is BottomSheetDialogFragment })
    }

    @Test
    fun liveNowOpensTheClassFormAndProfileOpensTheProfile() {
        val home = home()
        home.requireView().findViewById<View>(R.id.home_livestream_fab).performClick()
        // nextStarted returns the intent the activity started, or null; the !! fails the test if
        // there was none.
        val form = Host.nextStarted(home.requireActivity())!!
        assertEquals(CreateClassWebViewActivity::class.java.name, form.component!!.className)

        home.requireView().findViewById<View>(R.id.home_profile_button).performClick()
        assertEquals(ProfileActivity::class.java.name, Host.nextStarted(home.requireActivity())!!.component!!.className)
    }

}

// The steps through the home screen, shared with the option sheet test of app.classdetail.

/** The next screen the activity starts that matches, among all it has started. */
internal fun started(activity: Activity, match: (Intent) -> Boolean): Intent {
    var found: Intent? = null
    val seen = mutableListOf<Intent>()
    Host.waitFor {
        // generateSequence stops at the first null, so each poll drains every pending intent. All
        // of them go into seen for the failure message, and only the first match is kept.
        generateSequence { shadowOf(activity).nextStartedActivity }.forEach { seen += it; if (found == null && match(it)) found = it }
        found != null
    }
    // If nothing matches in time, the error lists every intent that was started.
    return found ?: throw AssertionError("started: $seen")
}

internal fun tick() {
    // Sleeps one real second and also advances the main looper 1.3 s, which passes one 1.2 s
    // countdown tick; both clocks move forward between readings.
    Thread.sleep(1000)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
}

/**
 * Depth-first search that returns the first TextView with the Material snackbar text id, or null
 * if there is none.
 */
internal fun snackbar(view: View): TextView? =
        if (view.id == com.google.android.material.R.id.snackbar_text) view as TextView
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { snackbar(g.getChildAt(it)) } }

/** Taps a row's options button; the sheet shows once its details are loaded. */
internal fun openSheet(host: Fragment, options: View): BottomSheetDialogFragment {
    options.performClick()
    Host.idle()
    // lastOrNull takes the newest added sheet that has a view, so a sheet left from an earlier tap
    // isn't returned instead.
    val sheet = { host.childFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>().lastOrNull { it.isAdded && it.view != null } }
    assertTrue(Host.waitFor { sheet() != null })
    return sheet()!!
}

/** Another device of ana's deletes the class (a sign-in of its own against the stand-in). */
internal fun deleteOnServer(id: String) {
    // Signs in with its own password-grant request to get an access token, then sends an
    // authorized DELETE for the class. The DELETE response is only closed; its status is not
    // checked.
    val client = OkHttpClient()
    val login = FormBody.Builder().add("client_id", AppConstants.clientId).add("client_secret", AppConstants.clientSecret)
            .add("username", "ana@example.test").add("password", "Dance-2024").add("scope", "openid").build()
    val token = client.newCall(Request.Builder().url(Host.backend.url() + "user/authenticate").post(login).build()).execute()
            .use { JSONObject(it.body()!!.string()).getString("access_token") }
    client.newCall(Request.Builder().url(Host.backend.url() + "v7/online_class/class/$id").delete()
            .header("Authorization", "Bearer $token").build()).execute().close()
}

internal fun refreshListener(view: SwipeRefreshLayout): SwipeRefreshLayout.OnRefreshListener =
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(view) as SwipeRefreshLayout.OnRefreshListener

internal fun rowTexts(list: RecyclerView): List<String> {
    // Idles first so that pending binding and layout finish before the rows are read.
    Host.idle()
    return (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }
}

/**
 * Collects the texts of every TextView under the view, depth-first in child order; other leaf
 * views add nothing.
 */
internal fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

internal fun home(): HomeFragment {
    // After sign-in the first started screen is the tips screen; its skip button is tapped before
    // MainActivity is launched.
    val tips = Host.nextStarted(Host.launch(Host.signIn("ana@example.test", "Dance-2024")))!!
    Host.launch(tips).findViewById<View>(R.id.tips_skip).performClick()
    val main: MainActivity = Host.launchMain()
    assertTrue(Host.waitFor { main.supportFragmentManager.findFragmentById(R.id.main_root) is HomeFragment })
    return main.supportFragmentManager.findFragmentById(R.id.main_root) as HomeFragment
}

/**
 * The unchecked cast means a wrong T fails only where the result is used, as a ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T : Fragment> homePage(position: Int): T {
    val home = home()
    // The page's tag is "f" plus its position, for example "f1" for the past tab; the wait lasts
    // until its view exists.
    assertTrue(Host.waitFor { home.childFragmentManager.findFragmentByTag("f$position")?.view != null })
    return home.childFragmentManager.findFragmentByTag("f$position") as T
}
