package com.qualarel.zumbaanywhere.view.tips.livestream

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.classes.livestream.UpcomingClassesFragment
import app.data.prefs.UserPreferences
import app.home.home
import app.home.homePage
import app.home.rowTexts
import app.home.started
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.view.livestream.LivestreamActivity
import com.qualarel.zumbaanywhere.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppTest
import start.Host

/** A class about to start, tapped in the home's upcoming list: the getting-started page, then the livestream. */
@RunWith(RobolectricTestRunner::class)
class GettingStartedTest : AppTest() {

    private lateinit var main: MainActivity

    @Test
    fun classAboutToStartOpensGettingStartedThenTheLivestream() {
        val tap = upcomingRowOf("Morning Cardio Party")
        val page = tap()
        assertEquals(GettingStartedActivity::class.java.name, page.component!!.className)
        assertEquals("5101", page.getStringExtra("extra_stream_id"))

        val gettingStarted = Host.launch(page)
        gettingStarted.findViewById<View>(R.id.getting_started_start).performClick()
        val live = Host.nextStarted(gettingStarted)!!
        assertEquals(LivestreamActivity::class.java.name, live.component!!.className)
        assertEquals("5101", live.getStringExtra("extra_livestream_id"))
        assertTrue(gettingStarted.isFinishing)
    }

    @Test
    fun gettingStartedShowsWhileTheStartCountIsBelowTen() {
        val tap = upcomingRowOf("Morning Cardio Party")
        // the count the start button keeps, as after nine earlier starts
        main.presenter.userPreferences.getStartedCountByUser = 9
        val page = tap()
        assertEquals(GettingStartedActivity::class.java.name, page.component!!.className)
        val gettingStarted = Host.launch(page)
        gettingStarted.findViewById<View>(R.id.getting_started_start).performClick()
        assertEquals(LivestreamActivity::class.java.name, Host.nextStarted(gettingStarted)!!.component!!.className)

        assertEquals(LivestreamActivity::class.java.name, tap().component!!.className)
    }

    @Test
    fun theStartCountIsKeptForTheUserWhoSignedIn() {
        // ana signs in after the App has made its preferences; ten starts are counted for her
        val main = home().requireActivity() as MainActivity
        main.presenter.userPreferences.getStartedCountByUser = 10
        // the App's next start reads its preferences afresh, with her id already stored
        assertFalse(UserPreferences(main.applicationContext).shouldShowGetStarted())
    }

    /** Moves 5101 to five minutes from now, opens ana's upcoming tab; returns a tap on the class's row. */
    private fun upcomingRowOf(name: String): () -> Intent {
        Host.backend.startClassIn("5101", 5)
        val upcoming = homePage<UpcomingClassesFragment>(0)
        main = upcoming.requireActivity() as MainActivity
        val list = upcoming.requireView().findViewById<RecyclerView>(R.id.upcoming_class_recycler_view)
        assertTrue(Host.waitFor { rowTexts(list).any { name in it } })
        return {
            val row = rowTexts(list).indexOfFirst { name in it }
            list.getChildAt(row).performClick()
            started(main) { it.component != null }
        }
    }
}
