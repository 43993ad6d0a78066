/*
 * Launches MainActivity through Host under different accounts and server states, then checks the
 * first activity it starts and that activity's extra_logout_reason or user_name_extra. Every test
 * except the first runs the sign-in chain first, so the startup check sees a stored session. Any
 * change to Host.backend is made just before MainActivity is launched again.
 */
package com.qualarel.zumbaanywhere.view.main

import app.auth.error.AuthErrorType
import app.home.HomeFragment
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.view.login.LoginActivity
import com.qualarel.zumbaanywhere.view.maintenance.MaintenanceActivity
import com.qualarel.zumbaanywhere.view.tips.QuickTipsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppTest
import start.Host

/** The startup check's routes, from MainActivity as Android starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartupRoutesTest : AppTest() {

    @Test
    fun nobodySignedInGoesToLogin() {
        val next = Host.nextStarted(Host.launchMain())!!
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // With no session there is no real logout, so the reason is IGNORE.
        assertEquals(AuthErrorType.IGNORE, next.getSerializableExtra("extra_logout_reason"))
    }

    @Test
    fun firstSignInShowsTipsWithTheFirstNameThenHome() {
        // signIn only returns the MainActivity intent; the test launches it itself.
        val main = Host.signIn("ana@example.test", "Dance-2024")
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        val tips = Host.nextStarted(Host.launch(main))!!
        assertEquals(QuickTipsActivity::class.java.name, tips.component!!.className)
        // The tips receive the account's first name.
        assertEquals("Ana", tips.getStringExtra("user_name_extra"))

        // the tips are shown once per user: the next start loads the home screen
        Host.launch(tips)
        // Once the tips have been launched, a fresh start goes to HomeFragment instead.
        val home = Host.launchMain()
        assertTrue(Host.waitFor { home.supportFragmentManager.findFragmentById(R.id.main_root) is HomeFragment })
    }

    @Test
    fun refusedBySubscriptionCheckGoesToLoginWithExpiredReason() {
        // the login gate lets a member without app access in; the startup check then refuses them
        Host.launch(Host.nextStarted(Host.launch(Host.signIn("ben@example.test", "Merengue-2024")))!!)

        // The stored session survives the login gate, but the startup check refuses it with
        // SUBSCRIPTION_EXPIRED.
        val next = Host.nextStarted(Host.launchMain())!!
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals(AuthErrorType.SUBSCRIPTION_EXPIRED, next.getSerializableExtra("extra_logout_reason"))
    }

    @Test
    fun failingHealthCheckOnResumeOpensMaintenance() {
        Host.launch(Host.nextStarted(Host.launch(Host.signIn("ana@example.test", "Dance-2024")))!!)
        // Maintenance is switched on after sign-in, so only the health check fails.
        Host.backend.maintenance = true

        val main = Host.launchMain()
        // Collects every start, because MaintenanceActivity need not be the first.
        val started = generateSequence { Host.nextStarted(main) }.map { it.component!!.className }.toList()
        assertTrue(started.toString(), MaintenanceActivity::class.java.name in started)
    }
}
