/*
 * Tests the start and stop of a broadcast of class 5101 and holds the helpers both livestream test
 * files use. openLivestream signs in, goes through the home's upcoming-class sheet, installs a
 * main-thread Rx scheduler whose clock follows Robolectric's uptime, runs an optional hook and
 * launches the screen. surfaceReady and goLive then bring the camera to preview and then to
 * streaming. Tests that must jump over delayed Rx work install a TestScheduler as the computation
 * scheduler in beforeLaunch and advance it by hand; resetSchedulers undoes all hooks after each
 * test.
 */
package com.qualarel.zumbaanywhere.view.livestream

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.classes.livestream.UpcomingClassesFragment
import app.data.prefs.UserPreferences
import app.home.homePage
import app.home.openSheet
import app.home.rowTexts
import app.home.snackbar
import app.home.texts
import app.home.started
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.meldetor.zinrecord.R
import com.pedro.rtplibrary.rtmp.RtmpCamera2
import com.qualarel.zumbaanywhere.livestream.LivestreamService
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.Scheduler
import io.reactivex.android.plugins.RxAndroidPlugins
import android.os.SystemClock
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppTest
import start.Host
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Broadcasting class 5101 from LivestreamActivity, opened from the home's upcoming option sheet. */
@RunWith(RobolectricTestRunner::class)
class LivestreamScreenTest : AppTest() {

    @After
    fun resetRx() = resetSchedulers()

    @Test
    fun deniedCameraShowsTheRationaleThenGrantingStartsThePreview() {
        val app = RuntimeEnvironment.getApplication()
        // With the rationale flag set for the camera, the screen is expected to show the rationale
        // snackbar instead of starting the preview.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        val screen = openLivestream()
        surfaceReady(screen)
        assertEquals("The camera and the microphone are needed to stream your class.", snackbar(screen.window.decorView)?.text.toString())
        assertFalse(camera(screen).isOnPreview)

        // Tapping the snackbar's action is what issues the permission request read next.
        screen.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        Host.idle()
        val request = shadowOf(screen).lastRequestedPermission!!
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), request.requestedPermissions.toList())
        // The shadow only records the request, so the test grants the permissions itself and
        // delivers the result by hand.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        assertTrue(Host.waitFor { camera(screen).isOnPreview })
        assertTrue(screen.findViewById<View>(R.id.recording_footer_root).visibility == View.VISIBLE)
    }

    @Test
    fun interruptedPermissionRequestClosesTheScreenWithoutPreview() {
        val screen = openLivestream()
        surfaceReady(screen)
        val request = shadowOf(screen).lastRequestedPermission!!
        // Empty arrays are what Android delivers when the permission request is interrupted; the
        // screen must then finish without a preview.
        screen.onRequestPermissionsResult(request.requestCode, arrayOf(), intArrayOf())
        Host.idle()
        assertFalse(camera(screen).isOnPreview)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun startStreamsTheClassAndReportsItLive() {
        val screen = openLivestream(granted = true)
        // Taken before goLive, so the service the screen starts is built and run as the system
        // would, and its foreground notification can be inspected.
        val service = startedService(screen)
        goLive(screen)
        val live = camera(screen)
        // The default stream is 1280×720 with an I-frame interval of 2.
        assertEquals(listOf(1280, 720, 2), listOf(live.streamWidth, live.streamHeight, live.iFrameInterval))

        assertTrue(Host.waitFor { Host.backend.classStartedAt("5101") != null })
        assertEquals(416, shadowOf(service).lastForegroundNotificationId)
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(screen.getString(R.string.live_stream_notification), notification.extras.getString(Notification.EXTRA_TEXT))

        // Three seconds of looper time; the elapsed label should then end in 00:02 or 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.live_stream_streaming_time_layout).visibility)
        // three ticks of the elapsed timer (a tick may land a few ms early on the device clock)
        val elapsed = screen.findViewById<TextView>(R.id.live_stream_streaming_time).text.toString()
        assertTrue(elapsed, elapsed.matches(Regex(".*00:0[23]")))

        // The Connected record must carry the device model, the network type and the RTMP
        // parameters; the stream key is key- followed by the class id.
        assertTrue(waitLonger { classStatus().any { it["action"] == "Connected" } })
        val connected = classStatus().first { it["action"] == "Connected" }
        assertNotNull(connected["deviceModel"]); assertNotNull(connected["networkType"])
        @Suppress("UNCHECKED_CAST")
        val params = connected["params"] as Map<String, Any?>
        assertEquals("rtmp://127.0.0.1:1935/live", params["rtmpUrl"])
        assertEquals("key-5101", params["rtmpKey"])
    }

    @Test
    fun stopButtonEndsTheStreamAfterTheCountedDuration() {
        // The TestScheduler is installed as the computation scheduler in beforeLaunch, just before
        // launch, so the screen's timed Rx work moves only when clock is advanced.
        val clock = TestScheduler()
        val screen = openLivestream(granted = true, beforeLaunch = { RxJavaPlugins.setComputationSchedulerHandler { clock } })
        val service = startedService(screen)
        goLive(screen)
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        Host.idle()
        val stop = screen.findViewById<View>(R.id.recording_stop_recording)
        assertEquals(View.VISIBLE, stop.visibility)

        // past 80 % of the class's planned hour
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(49))
        assertEquals(1, UserPreferences(screen).completedStreamsCount)

        stop.performClick()
        Host.idle()
        assertTrue(Host.waitFor { Host.backend.classEndedAt("5101") != null })
        assertTrue(waitLonger { classStatus().any { it["action"] == "Disconnected" } })
        // the stream itself ends after the disconnect delay (30 s), and the foreground with it
        clock.advanceTimeBy(31, TimeUnit.SECONDS)
        Host.idle()
        assertFalse(camera(screen).isStreaming)
        assertTrue(shadowOf(service).isForegroundStopped)
        // Stopping does not count the stream a second time: the count is still 1.
        assertEquals(1, UserPreferences(screen).completedStreamsCount)
    }

    @Test
    fun leavingTheScreenEndsTheStream() {
        val clock = TestScheduler()
        // The custom launch keeps the ActivityController so the test can drive pause, stop and
        // destroy itself.
        var controller: ActivityController<LivestreamActivity>? = null
        val screen = openLivestream(granted = true, beforeLaunch = { RxJavaPlugins.setComputationSchedulerHandler { clock } }) {
            Robolectric.buildActivity(LivestreamActivity::class.java, it).setup().also { controller = it }.get()
        }
        goLive(screen)
        screen.findViewById<View>(R.id.recording_cancel).performClick()
        assertTrue(screen.isFinishing)
        // the system destroys the finished screen
        controller!!.pause().stop().destroy()
        assertTrue(Host.waitFor { Host.backend.classEndedAt("5101") != null })
        assertTrue(waitLonger { classStatus().any { it["action"] == "Disconnected" } })
        clock.advanceTimeBy(31, TimeUnit.SECONDS)
        Host.idle()
        assertFalse(camera(screen).isStreaming)
    }

    @Test
    fun startingAgainWhileTheStopIsPendingKeepsTheStreamReady() {
        val clock = TestScheduler()
        val screen = openLivestream(granted = true, beforeLaunch = { RxJavaPlugins.setComputationSchedulerHandler { clock } })
        goLive(screen)
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        Host.idle()
        screen.findViewById<View>(R.id.recording_stop_recording).performClick()
        // Two seconds in, still well within the 30-second disconnect delay.
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        Host.idle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.recording_start_recording).visibility)

        // started again within the disconnect delay: the pending stop is called off
        screen.findViewById<View>(R.id.recording_start_recording).performClick()
        Host.idle()
        // 40 s passes the 30 s delay; a stream still running shows that the pending stop was
        // dropped.
        clock.advanceTimeBy(40, TimeUnit.SECONDS)
        Host.idle()
        assertTrue(camera(screen).isStreaming)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.recording_stop_recording).visibility)
    }
}

/** The scheduler hooks back to RxJava's own (Host.reset then gives fresh worker threads). */
internal fun resetSchedulers() {
    RxJavaPlugins.reset()
    RxAndroidPlugins.reset()
}

/** From sign-in through the upcoming sheet's "start livestream" (class 5101 about to start) to the screen. */
internal fun openLivestream(granted: Boolean = false, beforeLaunch: () -> Unit = {}, startsInMinutes: Long = 10,
                            launch: (Intent) -> LivestreamActivity = { Host.launch(it) as LivestreamActivity }): LivestreamActivity {
    // Granted before launch, so the screen finds both permissions already held.
    if (granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }
    // The backend starts class 5101 the given number of minutes from now (default 10; a negative
    // value puts the start in the past).
    Host.backend.startClassIn("5101", startsInMinutes)
    val upcoming = homePage<UpcomingClassesFragment>(0)
    val list = upcoming.requireView().findViewById<RecyclerView>(R.id.upcoming_class_recycler_view)
    assertTrue(Host.waitFor { rowTexts(list).any { "Morning Cardio Party" in it } })
    // Picks the laid-out row whose texts include the class title.
    val row = (0 until list.childCount).map { list.getChildAt(it) }.first { "Morning Cardio Party" in texts(it) }
    val sheet = openSheet(upcoming, row.findViewById(R.id.livestream_class_options))
    // Waits until the sheet's livestream option is enabled before clicking it.
    assertTrue(Host.waitFor { sheet.view?.findViewById<View>(R.id.class_options_livestream)?.isEnabled == true })
    sheet.requireView().findViewById<View>(R.id.class_options_livestream).performClick()
    // The sheet may open a getting-started screen first; if so, its start button leads on to the
    // livestream intent.
    var next = started(upcoming.requireActivity()) { it.component != null }
    if (next.component!!.className != LivestreamActivity::class.java.name) {
        val gettingStarted: Activity = Host.launch(next)
        gettingStarted.findViewById<View>(R.id.getting_started_start).performClick()
        next = Host.nextStarted(gettingStarted)!!
    }
    assertEquals("5101", next.getStringExtra("extra_livestream_id"))
    // The scheduler hooks are installed after navigation and just before launch, so they govern
    // the screen's Rx work.
    deviceClockOnMain()
    beforeLaunch()
    // launch defaults to Host.launch; a test can pass its own launcher to keep hold of the
    // controller.
    val screen = launch(next)
    Host.idle()
    return screen
}

/**
 * Rx's main-thread clock follows the device's (Robolectric's looper clock advances it), as the
 * wall clock does on a device while time passes.
 */
internal fun deviceClockOnMain() {
    // Wall time and uptime are captured once, and now() returns wall time plus the uptime elapsed
    // since then, so advancing the looper moves Rx's main clock. Example: wall time 1000000 and
    // uptime 500, then a later uptime of 2500, gives 1002000 ms.
    val wall = System.currentTimeMillis()
    val uptime = SystemClock.uptimeMillis()
    RxAndroidPlugins.setMainThreadSchedulerHandler { main ->
        object : Scheduler() {
            // Work still runs on the real main scheduler's worker; only now() is replaced.
            override fun createWorker(): Worker = main.createWorker()
            override fun now(unit: TimeUnit): Long = unit.convert(wall + SystemClock.uptimeMillis() - uptime, TimeUnit.MILLISECONDS)
        }
    }
}

/** The service the screen starts, created and started as the system does it. */
internal fun startedService(screen: LivestreamActivity): LivestreamService {
    // Pulls started-service intents one by one until the livestream service's intent appears;
    // first throws if the sequence ends because nextStartedService returned null.
    val intent = generateSequence { shadowOf(screen).nextStartedService }
            .first { it.component?.className == LivestreamService::class.java.name }
    assertEquals("5101", intent.getStringExtra("extra_stream_id"))
    // create followed by startCommand with flags 0 and start id 1 runs the service as the system
    // would start it.
    return Robolectric.buildService(LivestreamService::class.java, intent).create().startCommand(0, 1).get()
}

/** The device reports the camera surface ready, as it does once the view is laid out. */
internal fun surfaceReady(screen: LivestreamActivity) {
    val view = screen.findViewById<SurfaceView>(R.id.live_stream_surface_view)
    // Each registered holder callback is told the surface was created, then changed to 1280×720
    // with format 0.
    shadowOf(view).fakeSurfaceHolder.callbacks.forEach {
        it.surfaceCreated(view.holder); it.surfaceChanged(view.holder, 0, 1280, 720)
    }
    Host.idle()
}

/** Preview, the class's details (the countdown shows), then the start button; the server accepts. */
internal fun goLive(screen: LivestreamActivity) {
    surfaceReady(screen)
    assertTrue(Host.waitFor { camera(screen).isOnPreview })
    // Each poll advances one second of looper time until the counter shows text.
    assertTrue(Host.waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.findViewById<TextView>(R.id.livestream_class_counter).text.isNotEmpty()
    })
    screen.findViewById<View>(R.id.recording_start_recording).performClick()
    assertTrue(Host.waitFor { camera(screen).isStreaming })
}

/** Up to fifteen seconds, for the class-status writes (host lookup, then the database's sign-in). */
internal fun waitLonger(condition: () -> Boolean): Boolean {
    // Runs up to three Host.waitFor rounds; returns true at the first round that sees the
    // condition, false if all three time out.
    repeat(3) { if (Host.waitFor(condition)) return true }
    return false
}

/**
 * The camera the screen streams with, reached through its presenter's manager.
 */
internal fun camera(screen: LivestreamActivity): RtmpCamera2 = screen.presenter.manager.livestream

/** The events under class-status in the default Firebase database. */
@Suppress("UNCHECKED_CAST")
internal fun classStatus(): List<Map<String, Any?>> {
    // The listener stores the snapshot's value, and Host.idle lets it run before the read; if it
    // has not fired, value stays null.
    var value: Any? = null
    FirebaseDatabase.getInstance().getReference("class-status").addListenerForSingleValueEvent(object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
        override fun onCancelled(error: DatabaseError) {}
    })
    Host.idle()
    // A map of push keys to records becomes the list of its record maps; no data, or a value that
    // is not a map, gives an empty list.
    return (value as? Map<String, Any?>)?.values?.map { it as Map<String, Any?> } ?: emptyList()
}
