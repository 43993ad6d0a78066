/*
 * Signs in, switches the server to maintenance, picks MaintenanceActivity out of MainActivity's
 * starts and presses retry twice. While the server is still down, the screen stays and the
 * progress bar hides again. Once maintenance is off, retry starts MainActivity and finishes the
 * screen.
 */
package com.qualarel.zumbaanywhere.view.maintenance

import android.app.Activity
import android.view.View
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.view.main.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.AppTest
import start.Host

/** The maintenance screen while the health check fails, left by retry once the server is back. */
@RunWith(RobolectricTestRunner::class)
class MaintenanceTest : AppTest() {

    @Test
    fun retryLeavesMaintenanceOnlyWhenTheServerIsBack() {
        Host.launch(Host.nextStarted(Host.launch(Host.signIn("ana@example.test", "Dance-2024")))!!)
        Host.backend.maintenance = true
        val main = Host.launchMain()
        val started = generateSequence { Host.nextStarted(main) }.toList()
        // Other intents may come first; the maintenance one is taken by class name.
        val maintenance = Host.launch(started.first { it.component!!.className == MaintenanceActivity::class.java.name })

        maintenance.findViewById<View>(R.id.maintenance_retry_btn).performClick()
        assertTrue(Host.waitFor { maintenance.findViewById<View>(R.id.maintenance_progressbar).visibility == View.INVISIBLE })
        // The progress bar going back to INVISIBLE shows the failed retry ended; the screen stays
        // open.
        assertFalse(maintenance.isFinishing)
        // (the screens left resumed below it under Robolectric may open maintenance again; none opens home)
        assertFalse(MainActivity::class.java.name in startedNames(maintenance))

        Host.backend.maintenance = false
        maintenance.findViewById<View>(R.id.maintenance_retry_btn).performClick()
        // With the server back, retry starts MainActivity and closes itself.
        assertTrue(MainActivity::class.java.name in startedNames(maintenance))
        assertTrue(maintenance.isFinishing)
    }

    /**
     * Drains every intent the activity started, up to the first null.
     */
    private fun startedNames(activity: Activity) = generateSequence { Host.nextStarted(activity) }.map { it.component!!.className }.toList()

}
