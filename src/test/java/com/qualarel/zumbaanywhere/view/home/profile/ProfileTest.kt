/*
 * Each test reaches ProfileActivity through openProfile, which launches the next started intent at
 * each step until the profile screen opens. The first test checks the displayed name and the
 * hidden update button. It then checks the FAQ and licences pages with their urls and the bundled
 * licence asset, and that sign-out starts LoginActivity and finishes the screen. The second test
 * shows an empty feedback text giving an error toast and sending nothing. Typed text must then
 * reach the server with platform Android, and the dialog must go away.
 */
package com.qualarel.zumbaanywhere.view.home.profile

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.home.HomeFragment
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.view.login.LoginActivity
import com.qualarel.zumbaanywhere.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import start.AppTest
import start.Host

/** The settings screen and its feedback dialog, opened from the home screen's profile button. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTest() {

    @Test
    fun settingsShowTheUserAndOpenPagesAndSignOut() {
        val profile = openProfile()
        // The name is polled rather than read once.
        assertTrue(Host.waitFor { profile.findViewById<TextView>(R.id.profile_user_name).text.toString() == "Ana Reyes" })
        assertEquals(View.GONE, profile.findViewById<View>(R.id.update_button).visibility)

        profile.findViewById<View>(R.id.profile_faq).performClick()
        // nextStarted gives the intent the profile screen started, and the !! fails the test if
        // there was none.
        val faq = Host.nextStarted(profile)!!
        assertEquals("com.qualarel.zumbaanywhere.view.webview.WebViewActivity", faq.component!!.className)
        assertEquals("https://www.company.example/faq/app", faq.getStringExtra("extra_url"))

        profile.findViewById<View>(R.id.profile_licenses).performClick()
        val licences = Host.nextStarted(profile)!!
        assertEquals("file:///android_asset/licenses/licenses.html", licences.getStringExtra("extra_url"))
        // the page's asset ships with the app
        val page = Host.launch(licences)
        // The asset is read through the launched page's own AssetManager.
        assertTrue("Retrofit" in page.assets.open("licenses/licenses.html").reader().readText())

        profile.findViewById<View>(R.id.profile_sign_out).performClick()
        assertEquals(LoginActivity::class.java.name, Host.nextStarted(profile)!!.component!!.className)
        assertTrue(profile.isFinishing)
    }

    @Test
    fun feedbackNeedsTextThenReachesTheServer() {
        val profile = openProfile()
        profile.findViewById<View>(R.id.profile_feedback).performClick()
        Host.idle()
        // The dialog is found by the tag it is added with, so it must exist right after idling.
        val dialog = profile.supportFragmentManager.findFragmentByTag("FeedbackDialog") as DialogFragment
        val view = dialog.requireView()

        view.findViewById<View>(R.id.feedback_send).performClick()
        Host.idle()
        assertEquals(profile.getString(R.string.error_empty_field), ShadowToast.getTextOfLatestToast())
        // Nothing may reach the backend while the field is empty.
        assertTrue(Host.backend.feedbackMessages().isEmpty())

        view.findViewById<EditText>(R.id.feedback_text_et).setText("Lovely classes")
        view.findViewById<View>(R.id.feedback_send).performClick()
        assertTrue(Host.waitFor { ShadowToast.getTextOfLatestToast() == profile.getString(R.string.feedback_success) })
        val sent = Host.backend.feedbackMessages().single()
        assertEquals("Lovely classes", sent.message)
        assertEquals("Android", sent.platform)
        // Once the text is sent, the dialog fragment is expected to be removed.
        assertTrue(Host.waitFor { profile.supportFragmentManager.findFragmentByTag("FeedbackDialog") == null })
    }

    /** Signs ana in, skips the tips, and taps the home screen's profile image. */
    private fun openProfile(): ProfileActivity {
        // Sign-in is launched, and the intent it starts next, the tips screen, is launched in
        // turn.
        val tips = Host.launch(Host.nextStarted(Host.launch(Host.signIn("ana@example.test", "Dance-2024")))!!)
        tips.findViewById<View>(R.id.tips_skip).performClick()
        Host.idle()
        // Main is launched only after tips are skipped, then polled until HomeFragment is the root
        // so the profile button exists.
        val main = Host.launchMain()
        assertTrue(Host.waitFor { main.supportFragmentManager.findFragmentById(R.id.main_root) is HomeFragment })
        main.findViewById<View>(R.id.home_profile_button).performClick()
        return Host.launch(Host.nextStarted(main)!!) as ProfileActivity
    }
}
