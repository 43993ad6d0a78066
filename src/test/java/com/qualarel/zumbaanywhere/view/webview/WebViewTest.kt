/*
 * Reaches WebViewActivity through sign-in, skipping the tips, the home screen's profile button and
 * the FAQ row. It then checks the loaded URL, the title and the page client. Robolectric's WebView
 * loads nothing, so the test calls the client's callbacks by hand and reads started intents from
 * the activity's shadow.
 */
package com.qualarel.zumbaanywhere.view.webview

import android.content.Intent
import android.view.View
import android.webkit.WebView
import app.home.HomeFragment
import com.meldetor.zinrecord.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.AppTest
import start.Host

/** The in-app page, opened from the settings' FAQ row. */
@RunWith(RobolectricTestRunner::class)
class WebViewTest : AppTest() {

    @Test
    fun pageLoadsThenLinksOffTheStudioOpenOutside() {
        // Skipping the tips lets the next MainActivity start show HomeFragment.
        val tips = Host.launch(Host.nextStarted(Host.launch(Host.signIn("ana@example.test", "Dance-2024")))!!)
        tips.findViewById<View>(R.id.tips_skip).performClick()
        val main = Host.launchMain()
        assertTrue(Host.waitFor { main.supportFragmentManager.findFragmentById(R.id.main_root) is HomeFragment })
        main.findViewById<View>(R.id.home_profile_button).performClick()
        val profile = Host.launch(Host.nextStarted(main)!!)
        profile.findViewById<View>(R.id.profile_faq).performClick()
        val page = Host.launch(Host.nextStarted(profile)!!) as WebViewActivity

        val webView = page.findViewById<WebView>(R.id.activity_webview_webview)
        // The shadow records the URL that was asked for; no page is fetched.
        assertEquals("https://www.company.example/faq/app", shadowOf(webView).lastLoadedUrl)
        assertEquals("FAQ", page.supportActionBar!!.title)
        val client = shadowOf(webView).webViewClient
        // onPageFinished is called by hand, since no real load reports back.
        client.onPageFinished(webView, "https://www.company.example/faq/app")
        // Finishing the page hides the progress view with GONE.
        assertEquals(View.GONE, page.findViewById<View>(R.id.webview_progress).visibility)

        // Links on the studio's site load inside the view, so the override returns false.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.studio.example/classes"))
        // Any other host is handed to an outside viewer, and the URL becomes the started intent's
        // data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/page"))
        assertEquals("https://elsewhere.example/page", shadowOf(page).nextStartedActivity.dataString)
        // A mailto link is also overridden and opened with ACTION_VIEW, with its address kept as
        // the data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:help@studio.example"))
        val mail = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, mail.action)
        assertEquals("mailto:help@studio.example", mail.dataString)
    }
}
