/*
 * Checks two inputs that MainActivity acts on once a signed-in user reaches home: a url extra on
 * the launching intent, and a value written under urgent_notification_android_v2 in the Firebase
 * Realtime Database. signedIn runs the sign-in chain and skips the tips, so later launches land on
 * HomeFragment. homeShown waits for that fragment before a test looks at the result.
 */
package com.qualarel.zumbaanywhere.view.main

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.di.config.UrgentMessageFragment
import app.home.HomeFragment
import com.google.firebase.database.FirebaseDatabase
import com.meldetor.zinrecord.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppTest
import start.Host

/** What reaches MainActivity of a signed-in user besides its routes: deep links and urgent messages. */
@RunWith(RobolectricTestRunner::class)
class MainMessagesTest : AppTest() {

    /** Signs ana in and skips the tips, so the next start of MainActivity loads the home screen. */
    private fun signedIn() {
        // The launch chain ends at the tips activity that MainActivity starts after the first
        // sign-in.
        val tips = Host.launch(Host.nextStarted(Host.launch(Host.signIn("ana@example.test", "Dance-2024")))!!)
        tips.findViewById<View>(R.id.tips_skip).performClick()
        // Lets the skip's work finish before a test launches MainActivity again.
        Host.idle()
    }

    /**
     * Returns whether HomeFragment occupied main_root before waitFor gave up.
     */
    private fun homeShown(main: Activity) = Host.waitFor {
        (main as MainActivity).supportFragmentManager.findFragmentById(R.id.main_root) is HomeFragment
    }

    @Test
    fun urlOfANotificationOpensOnceHomeLoads() {
        signedIn()
        // The url extra is the form in which a notification's link reaches MainActivity.
        val main = Host.launch(MainActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication())
                .putExtra("url", "https://studio.example.test/news"))
        assertTrue(homeShown(main))
        // Drains every intent main started; generateSequence stops at the first null, so the url
        // may be preceded by other starts.
        val opened = generateSequence { Host.nextStarted(main) }.toList()
        // The url counts whether it came as extra_url for an in-app page or as intent data for an
        // outside viewer. On failure, the message lists every intent.
        assertTrue(opened.toString(), opened.any {
            it.getStringExtra("extra_url") == "https://studio.example.test/news" || it.dataString == "https://studio.example.test/news"
        })
    }

    @Test
    fun urgentMessageInTheDeviceLanguageShowsOverHome() {
        signedIn()
        val main = Host.launchMain() as MainActivity
        assertTrue(homeShown(main))
        // Writes both locales at once. Robolectric's default locale is English, so the en texts
        // are the ones expected.
        FirebaseDatabase.getInstance().getReference("urgent_notification_android_v2").setValue(mapOf(
                "locales" to mapOf(
                        "en" to mapOf("title" to "Studio closed", "message" to "No classes today", "cta" to "OK"),
                        "es" to mapOf("title" to "Estudio cerrado", "message" to "Hoy no hay clases", "cta" to "Vale"))))

        assertTrue(Host.waitFor { main.supportFragmentManager.findFragmentByTag("UrgentNotificationDialog") is UrgentMessageFragment })
        val dialog = main.supportFragmentManager.findFragmentByTag("UrgentNotificationDialog")!!.requireView()
        val texts = mutableListOf<String>()
        // Recurses through ViewGroups, gathering the text of every TextView in the dialog.
        fun collect(v: View) {
            if (v is TextView) texts += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(dialog)
        // containsAll ignores any other texts the dialog's layout holds.
        assertTrue(texts.toString(), texts.containsAll(listOf("Studio closed", "No classes today", "OK")))
    }
}
