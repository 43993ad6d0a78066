/*
 * Exercises a live broadcast of class 5101 under Robolectric. Each screen test opens
 * LivestreamActivity through openLivestream and goes live with goLive. It then drives the
 * RtmpCamera2 returned by camera() with simulated failures, sends or clicks, and checks the
 * screen, the class-status records and the Firebase data. Time moves by idling the main looper and
 * by polling with Host.idle and Host.waitFor, so retries, samples and countdowns run without real
 * waiting except where a test sleeps. One test builds BitrateAdjuster and NetworkMonitor directly,
 * without the screen, to see how a network change affects the throughput scale.
 */
package com.qualarel.zumbaanywhere.view.livestream

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.home.texts
import app.home.snackbar
import app.livestream.QualityBottomSheet
import app.streaming.BitrateSelector
import bitrate.AdjusterBinding
import bitrate.AdjusterConfig
import bitrate.BitrateAdjuster
import bitrate.NetworkMonitor
import bitrate.NetworkType
import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.database.FirebaseDatabase
import com.meldetor.zinrecord.R
import com.pedro.rtplibrary.base.Camera2Base
import com.qualarel.zumbaanywhere.widgets.FlyingEmojis
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import start.AppTest
import start.Host
import java.net.ServerSocket
import java.time.Duration
import kotlin.concurrent.thread

/** What happens while class 5101 is live: camera, quality, reactions, watchers, speed test. */
@RunWith(RobolectricTestRunner::class)
class LivestreamLiveTest : AppTest() {

    /**
     * Runs after every test so the main-thread scheduler handler installed by openLivestream, and
     * any computation handler a test set, does not carry into the next test.
     */
    @After
    fun resetRx() = resetSchedulers()

    @Test
    fun lostConnectionIsRetriedAndReportedReconnected() {
        val screen = openLivestream(granted = true)
        goLive(screen)
        val cm = screen.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Counted before the failure so the last assertion can check that reconnecting leaves the
        // number of registered network callbacks unchanged.
        val callbacks = shadowOf(cm).networkCallbacks.size

        camera(screen).simulateConnectionFailed("Connection reset")
        Host.idle()
        // 2100 ms of looper time passes one two-second retry delay with a margin, so the retry can
        // fire before the status is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        // Polls the records read by classStatus until one carries the action Reconnected.
        assertTrue(Host.waitFor { classStatus().any { it["action"] == "Reconnected" } })
        assertTrue(camera(screen).isStreaming)
        // the bitrate's network monitor is renewed on reconnection, not added
        assertEquals(callbacks, shadowOf(cm).networkCallbacks.size)
    }

    @Test
    fun connectionThatCannotBeRestoredShowsTheFailure() {
        val screen = openLivestream(granted = true)
        goLive(screen)
        // With the server marked down, every retry is refused, so the connection cannot come back.
        camera(screen).simulateServerDown(true)
        camera(screen).simulateConnectionFailed("Connection reset")
        // five retries, two seconds apart, all refused
        repeat(6) {
            Host.idle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        }
        assertTrue(Host.waitFor { snackbar(screen.window.decorView)?.text.toString() == "Could not connect to the stream server." })
        assertFalse(camera(screen).isStreaming)
    }

    @Test
    fun congestedLinkShowsThePoorConnectionCard() {
        val screen = openLivestream(granted = true)
        goLive(screen)
        val card = screen.findViewById<View>(R.id.poor_connection_view)
        assertNotEquals(View.VISIBLE, card.visibility)
        // the send queue stays over a third full for five samples (one each two seconds)
        val shown = (1..40).any {
            camera(screen).simulateSend(0.5f, 4096)
            Thread.sleep(400)
            Host.idle()
            card.visibility == View.VISIBLE
        }
        assertTrue(shown)
    }

    @Test
    fun networkChangeResetsTheThroughputScaleOnlyWhenTheTypeChanges() {
        val context = RuntimeEnvironment.getApplication()
        val estimates = mutableListOf<Long>()
        // The config's fourth argument is 0.9f, the value the scale is expected to return to after
        // a network type change; every estimate the adjuster reports is collected in estimates.
        val adjuster = BitrateAdjuster(context, AdjusterConfig(BitrateSelector, 5000L, 1000L, 0.9f, true),
                object : BitrateAdjuster.Callback() {
                    override fun onBitrateEstimated(bitrate: Long) { estimates += bitrate }
                    override fun onBitrateChanged(bitrate: Long) {}
                })
        val monitor = NetworkMonitor(context)
        // The monitor's listener wraps the adjuster, so notifyNetworkChanged below is expected to
        // reach the adjuster, as the assertions check.
        monitor.listener = AdjusterBinding(adjuster)
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The active network is a connected Wi-Fi network before the first notification.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))

        // The scale is lowered first so that a reset can be seen: after the notification it reads
        // 0.9, the type is Wi-Fi and exactly one estimate of 3 × 1024 × 1024 = 3145728 has been
        // reported.
        adjuster.scale = 0.5f
        NetworkMonitor.notifyNetworkChanged(monitor)
        assertEquals(0.9f, adjuster.scale)
        assertEquals(NetworkType.WIFI, adjuster.networkType)
        assertEquals(listOf(3L * 1024 * 1024), estimates)

        // A second notification with the same Wi-Fi type leaves the lowered 0.5 in place, so only
        // a change of type resets the scale.
        adjuster.scale = 0.5f
        NetworkMonitor.notifyNetworkChanged(monitor)
        assertEquals(0.5f, adjuster.scale)

        // Releasing the monitor is expected to unregister exactly one network callback.
        val before = shadowOf(cm).networkCallbacks.size
        monitor.release()
        assertEquals(before - 1, shadowOf(cm).networkCallbacks.size)
    }

    @Test
    fun switchCameraAndQualityPickerSetTheEncoder() {
        val screen = openLivestream(granted = true)
        goLive(screen)
        val live = camera(screen)
        // Remembers which camera is in use, so the switch button's effect shows up as a flip of
        // isFrontCamera.
        val front = live.isFrontCamera
        screen.findViewById<View>(R.id.recording_switch_camera).performClick()
        Host.idle()
        assertNotEquals(front, live.isFrontCamera)

        // the device is on Wi-Fi: AUTO takes the adjuster's Wi-Fi bitrate (3 Mb)
        wifiAvailable(screen)
        // 3 × 1024 × 1024 = 3145728.
        assertEquals(3 * 1024 * 1024, live.bitrate)

        val sheet = openQuality(screen)
        // The labels show one decimal: the medium bitrate chosen below is 2.25 × 1024 × 1024, and
        // its label reads 2.3.
        assertEquals("Good (at least 3.0 Mb/s upload)", sheet.requireView().findViewById<TextView>(R.id.quality_good).text.toString())
        assertEquals("Medium (at least 2.3 Mb/s upload)", sheet.requireView().findViewById<TextView>(R.id.quality_medium).text.toString())
        sheet.requireView().findViewById<View>(R.id.quality_low).performClick()
        Host.idle()
        // Low is half the Wi-Fi value: 1.5 × 1024 × 1024 = 1572864.
        assertEquals((1.5 * 1024 * 1024).toInt(), live.bitrate)
        openQuality(screen).requireView().findViewById<View>(R.id.quality_medium).performClick()
        Host.idle()
        // Medium is three quarters of the Wi-Fi value: 2.25 × 1024 × 1024 = 2359296.
        assertEquals((2.25 * 1024 * 1024).toInt(), live.bitrate)
        openQuality(screen).requireView().findViewById<View>(R.id.quality_auto).performClick()
        Host.idle()
        // AUTO returns to the adjuster's Wi-Fi value, 3145728.
        assertEquals(3 * 1024 * 1024, live.bitrate)
    }

    @Test
    fun camerasOfferingDifferentSizesStreamAtOneBothShare() {
        // The front camera here offers 960×720 and 640×480. The stream is expected to settle on
        // 960×720 instead of the 1280×720 that LivestreamScreenTest expects by default, and the
        // switch button stays enabled.
        Camera2Base.deviceFrontResolutions = listOf(Size(960, 720), Size(640, 480))
        try {
            val screen = openLivestream(granted = true)
            goLive(screen)
            assertEquals(listOf(960, 720), listOf(camera(screen).streamWidth, camera(screen).streamHeight))
            assertTrue(screen.findViewById<View>(R.id.recording_switch_camera).isEnabled)
        } finally {
            // This is a static field, so it is cleared in finally to keep these sizes out of other
            // tests even when an assertion fails.
            Camera2Base.deviceFrontResolutions = null
        }
    }

    @Test
    fun reactionsFlyAndWatchersShow() {
        val screen = openLivestream(granted = true)
        goLive(screen)
        val flown = mutableListOf<String>()
        // Each child added to the emoji view is recorded by its text, so flown lists the reactions
        // in the order they start flying.
        screen.findViewById<FlyingEmojis>(R.id.live_stream_emojis).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { flown += (child as TextView).text.toString() }
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        // The test writes reactions and attendees under the class id 5101 in the database of the
        // Firebase app named db_web.
        val web = FirebaseDatabase.getInstance(FirebaseApp.getInstance("db_web"))
        // A reaction is written as a three-value list; the test expects its second value to become
        // the flown text.
        web.getReference("reactions/5101").push().setValue(listOf("uid-lia", "\uD83D\uDD25", 1))
        web.getReference("attendees/5101/totalWatchers").setValue(7)
        web.getReference("attendees/5101/watchers").push().setValue(mapOf("name" to "Lia Moreno"))

        assertTrue(Host.waitFor { screen.findViewById<TextView>(R.id.live_stream_watchers_count).text.toString() == "7" })
        assertTrue(Host.waitFor { "Lia Moreno" in texts(screen.findViewById(R.id.live_stream_attendees)) })
        assertTrue(Host.waitFor { flown == listOf("\uD83D\uDD25") })

        // a burst: every reaction flies, none is dropped while the screen catches up
        repeat(1000) { web.getReference("reactions/5101").push().setValue(listOf("uid-lia", "\uD83D\uDC4F", 1)) }
        // The one earlier reaction plus the 1000 from the burst gives 1001.
        assertTrue(Host.waitFor { flown.size == 1001 })
    }

    @Test
    fun uploadSpeedIsMeasuredAndTheCountdownRunsUntilLive() {
        // the speed-test server of the class's testing link
        val server = ServerSocket(1935)
        // The accept loop runs on a daemon thread and gives each client its own daemon thread,
        // which reads and discards all input, so uploads are absorbed.
        thread(isDaemon = true) {
            while (!server.isClosed) {
                // runCatching turns the exception that accept throws once the socket is closed
                // into null, and the loop breaks.
                val client = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { runCatching { client.use { it.getInputStream().copyTo(java.io.OutputStream.nullOutputStream()) } } }
            }
        }
        try {
            val screen = openLivestream(granted = true)
            // Two seconds of looper time let the countdown render.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            val counter = screen.findViewById<TextView>(R.id.livestream_class_counter).text.toString()
            // The class starts in 10 minutes by default, so about two seconds in the counter reads
            // 10:00 or 09:5x; the regex accepts either minute.
            assertTrue(counter, counter.matches(Regex("(09|10):\\d\\d")))
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.live_stream_start_in_timer).visibility)

            val analytics = FirebaseAnalytics.getInstance(screen)
            assertTrue(waitLong { analytics.loggedEventsForTest.any { it.name == "livestream_upload_speed_test" } })
            val speed = analytics.loggedEventsForTest.first { it.name == "livestream_upload_speed_test" }
            // Only checks that the speed was logged as a non-empty string; its value is not
            // asserted.
            assertTrue(speed.params.getString("speed_mbps")!!.isNotEmpty())

            // live: the countdown hides; stopped: it shows again
            val countdown = screen.findViewById<View>(R.id.live_stream_start_in_timer)
            goLive(screen)
            assertTrue(Host.waitFor { countdown.visibility == View.GONE })
            screen.findViewById<View>(R.id.recording_stop_recording).performClick()
            assertTrue(Host.waitFor { countdown.visibility == View.VISIBLE })
        } finally {
            // Closing the socket ends the accept loop above and frees port 1935.
            server.close()
        }
    }

    @Test
    fun classAlreadyStartedCountsDownToGoLiveNow() {
        // startsInMinutes = -5 puts the class start five minutes in the past.
        val screen = openLivestream(granted = true, startsInMinutes = -5)
        val counter = screen.findViewById<TextView>(R.id.livestream_class_counter)
        // Each poll first advances the looper by one second, giving the countdown a chance to tick
        // until it reads 00:00.
        assertTrue(Host.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); counter.text.toString() == "00:00" })
        assertEquals("Go live now", screen.findViewById<TextView>(R.id.livestream_class_counter_label).text.toString())
    }
}

/**
 * Clicks the settings button and returns the sheet found by its tag; the cast throws if no such
 * fragment was added.
 */
private fun openQuality(screen: LivestreamActivity): QualityBottomSheet {
    screen.findViewById<View>(R.id.live_stream_settings).performClick()
    Host.idle()
    return screen.supportFragmentManager.findFragmentByTag("QualityBottomSheet") as QualityBottomSheet
}

/** The device joins Wi-Fi: the system tells every network callback. */
private fun wifiAvailable(screen: LivestreamActivity) {
    val cm = screen.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    // toList copies the callbacks before they are called, so a callback that registers or
    // unregisters during onAvailable does not alter the list being iterated.
    shadowOf(cm).networkCallbacks.toList().forEach { it.onAvailable(cm.activeNetwork!!) }
    Host.idle()
}

/** The speed test runs five seconds. */
private fun waitLong(condition: () -> Boolean): Boolean {
    // Runs up to three Host.waitFor rounds; returns true at the first round that sees the
    // condition, false if all three time out.
    repeat(3) { if (Host.waitFor(condition)) return true }
    return false
}
