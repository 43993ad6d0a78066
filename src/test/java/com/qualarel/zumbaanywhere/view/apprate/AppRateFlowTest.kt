package com.qualarel.zumbaanywhere.view.apprate

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import app.home.home
import app.home.started
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppTest
import start.Host

/** The app-rate prompt over the home screen once its rule fires, and its three answers. */
@RunWith(RobolectricTestRunner::class)
class AppRateFlowTest : AppTest() {

    @Test
    fun afterThreeCompletedStreamsThePromptOpensAndRateGoesToTheStore() {
        val main = home().requireActivity() as MainActivity
        completeStreams(main, 3)
        val flow = Host.launch(started(main) { it.component?.className == AppRateFlowActivity::class.java.name })

        flow.findViewById<View>(R.id.app_rate_store).performClick()
        val store = shadowOf(flow).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.meldetor.zinrecord"), store.data)
        assertTrue(flow.isFinishing)
    }

    @Test
    fun feedbackOpensTheFeedbackDialogAndLaterCloses() {
        val main = home().requireActivity() as MainActivity
        completeStreams(main, 3)
        val prompt = started(main) { it.component?.className == AppRateFlowActivity::class.java.name }

        val flow = Host.launch(prompt) as AppRateFlowActivity
        flow.findViewById<View>(R.id.app_rate_feedback).performClick()
        Host.idle()
        val feedback = flow.supportFragmentManager.findFragmentByTag("AppRateModeFeedbackDialog")
        assertNotNull(feedback!!.view!!.findViewById(R.id.feedback_text_et))

        val again: Activity = Host.launch(prompt)
        again.findViewById<View>(R.id.app_rate_later).performClick()
        assertTrue(again.isFinishing)
    }

    @Test
    fun theRuleWaitsForThreeStreamsAndAsksOnlyOnceUntilTheReviewDate() {
        val main = home().requireActivity() as MainActivity
        completeStreams(main, 2)
        assertNull(prompt(main))
        completeStreams(main, 1)
        assertNotNull(prompt(main))

        // the prompt set the review date a week (the server's minimum days) ahead: the next home asks nothing
        val next = Host.launchMain()
        assertNull(prompt(next))
    }

    /** Plays the livestream's 80 % counter: each completed class adds one to the count it keeps. */
    private fun completeStreams(main: MainActivity, count: Int) = repeat(count) {
        main.presenter.userPreferences.watchedLivestreamsCount += 1
    }

    /** The app-rate screen the activity starts within three seconds, if any. */
    private fun prompt(main: Activity): Intent? {
        var found: Intent? = null
        Host.waitFor {
            generateSequence { shadowOf(main).nextStartedActivity }.forEach {
                if (it.component?.className == AppRateFlowActivity::class.java.name) found = it
            }
            found != null
        }
        return found
    }
}
