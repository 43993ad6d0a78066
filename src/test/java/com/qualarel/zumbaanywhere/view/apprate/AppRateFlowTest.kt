package com.qualarel.zumbaanywhere.view.apprate

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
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
import org.robolectric.shadows.ShadowToast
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
        assertTrue(Host.waitFor { Host.backend.feedbackReceived().singleOrNull()?.feedback?.likedApp == true })
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.meldetor.zinrecord"), store.data)
        assertTrue(flow.isFinishing)
    }

    @Test
    fun feedbackAnswerThenTextReachTheServerAndLaterCloses() {
        val main = home().requireActivity() as MainActivity
        completeStreams(main, 3)
        val prompt = started(main) { it.component?.className == AppRateFlowActivity::class.java.name }

        // the answer "not liked" goes out first; its id is kept for the text
        val flow = Host.launch(prompt) as AppRateFlowActivity
        flow.findViewById<View>(R.id.app_rate_feedback).performClick()
        assertTrue(Host.waitFor { Host.backend.feedbackReceived().singleOrNull()?.feedback?.likedApp == false })
        val answer = Host.backend.feedbackReceived().single()
        assertTrue(Host.waitFor { main.presenter.userPreferences.userFeedbackId == answer.id })

        // an empty text shows its error and sends nothing; the typed one is added to the answer
        val view = flow.supportFragmentManager.findFragmentByTag("AppRateModeFeedbackDialog")!!.requireView()
        view.findViewById<View>(R.id.feedback_send).performClick()
        Host.idle()
        assertEquals(flow.getString(R.string.error_empty_field), ShadowToast.getTextOfLatestToast())
        view.findViewById<EditText>(R.id.feedback_text_et).setText("More salsa, please")
        view.findViewById<View>(R.id.feedback_send).performClick()
        assertTrue(Host.waitFor { ShadowToast.getTextOfLatestToast() == flow.getString(R.string.feedback_success) })
        assertEquals(listOf("More salsa, please"), Host.backend.feedbackReceived().single().updates)
        assertTrue(flow.isFinishing)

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
        main.presenter.userPreferences.completedStreamsCount += 1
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
