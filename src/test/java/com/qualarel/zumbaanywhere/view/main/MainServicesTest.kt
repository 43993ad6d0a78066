/*
 * Checks what MainActivity does at start besides routing: the Play in-app update flow, driven
 * through the manager that AppUpdateManagerFactory returns here, and sending the advertising id to
 * Host.backend. main() reaches MainActivity through the home screen. noUpdate runs after each test
 * and resets the store and the server's minimum version, because both persist across tests. The
 * advertising-id tests compare against a snapshot taken first, since ids sent by earlier tests
 * stay on the server.
 */
package com.qualarel.zumbaanywhere.view.main

import android.app.Activity
import android.view.View
import app.home.home
import app.home.snackbar
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.StandInAppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import start.AppTest
import start.Host
import stubs.play.AdvertisingIdHost

/** What MainActivity's start does besides its routes: the in-app update and the advertising id. */
@RunWith(RobolectricTestRunner::class)
class MainServicesTest : AppTest() {

    /**
     * The cast to the test-controllable manager throws if the factory returns any other type.
     */
    private val store = AppUpdateManagerFactory.create(RuntimeEnvironment.getApplication()) as StandInAppUpdateManager

    @After
    fun noUpdate() {
        // Resets after each test, so no update is offered and the minimum version is back to
        // 1.0.0, the value the immediate-update test raises.
        store.setUpdateNotAvailable()
        Host.backend.minimumAppVersion = "1.0.0"
    }

    /**
     * Gathers warnings and errors as an assertion message, so a failed wait shows what went wrong.
     */
    private fun errors() = ShadowLog.getLogs().filter { it.type >= android.util.Log.WARN }.joinToString("\n") { "${it.tag}: ${it.msg} ${it.throwable}" }

    /** The advertising ids the server holds for ana (the server outlives each test). */
    private fun sent() = Host.backend.advertiserIds("ana@example.test")

    /**
     * home() brings up HomeFragment; the activity holding it is the MainActivity under test.
     */
    private fun main() = home().requireActivity() as MainActivity

    @Test
    fun flexibleUpdateOnceDownloadedOffersRestartWhichInstallsIt() {
        // With the server's minimum left low, an available update starts the FLEXIBLE flow behind
        // a confirmation dialog.
        store.setUpdateAvailable(904)
        val main = main()
        assertTrue(Host.waitFor { store.isConfirmationDialogVisible })
        assertEquals(AppUpdateType.FLEXIBLE, store.typeForUpdateInProgress)

        // Records each install status reported after acceptance.
        val states = mutableListOf<Int>()
        store.registerListener(InstallStateUpdatedListener { states += it.installStatus() })
        store.userAcceptsUpdate()
        store.downloadStarts(1000)
        store.downloadCompletes()
        // When the download completes, MainActivity shows this snackbar; its action is what starts
        // the install.
        assertTrue(Host.waitFor { snackbar(main.window.decorView)?.text == "A new version has been downloaded." })
        main.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue(Host.waitFor { InstallStatus.INSTALLING in states })
    }

    @Test
    fun immediateUpdateWhenTheServerRequiresANewerVersionAndCancellingItClosesTheApp() {
        // Raising the server's minimum turns the same available update into the IMMEDIATE flow.
        Host.backend.minimumAppVersion = "1.3.2"
        store.setUpdateAvailable(904)
        val main = main()
        assertTrue(Host.waitFor { store.isImmersiveFlowVisible })
        assertEquals(AppUpdateType.IMMEDIATE, store.typeForUpdateInProgress)

        // the user backs out of the store's update screen
        store.userRejectsUpdate()
        // The cancelled result is handed to MainActivity directly. When the immediate update is
        // refused, MainActivity finishes.
        main.onActivityResult(547, Activity.RESULT_CANCELED, null)
        assertTrue(Host.waitFor { main.isFinishing })
    }

    @Test
    fun advertisingIdIsSentOnceForTheSignedInUser() {
        val id = "38400000-8cf0-11bd-b23e-10b96e40000d"
        // Snapshot first, because the server keeps ids from earlier tests.
        val before = sent()
        AdvertisingIdHost.install(RuntimeEnvironment.getApplication(), id)
        main()
        assertTrue(errors(), Host.waitFor { sent().size > before.size })
        // a later start reads it no more
        Host.launchMain()
        // Gives the second start time to send; the final check proves that exactly one id was
        // added.
        Thread.sleep(500)
        Host.idle()
        assertEquals(before + id, sent())
    }

    @Test
    fun advertisingIdTheServerRefusedIsSentAgainOnTheNextStart() {
        // the device answers a blank id, which the server refuses (400)
        val before = sent()
        // The server refuses a blank id. The wait on the AdvertisingId log only marks the attempt
        // as over, so its result is not asserted.
        AdvertisingIdHost.install(RuntimeEnvironment.getApplication(), "")
        main()
        Host.waitFor { ShadowLog.getLogsForTag("AdvertisingId").isNotEmpty() }
        // The refused id was not stored.
        assertEquals(before, sent())

        val id = "6d92078a-8246-4ba4-ae5b-76104861e7dc"
        AdvertisingIdHost.install(RuntimeEnvironment.getApplication(), id)
        // The refused attempt did not count as sent, so the next start sends the new id.
        Host.launchMain()
        assertTrue(errors(), Host.waitFor { id in sent() })
    }
}
