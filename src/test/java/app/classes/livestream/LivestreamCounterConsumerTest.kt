/*
 * Binds one inflated Upcoming row to a LivestreamCounterConsumer, using a plain Application
 * instead of the app's, and checks that the latest counter state decides what the row shows.
 */
package app.classes.livestream

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.meldetor.zinrecord.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A recycled Upcoming row shows the countdown of the class it is bound to now. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LivestreamCounterConsumerTest {

    @Test
    fun rowOfAStartedOrHiddenCountdownShowsTheNextClassCountdown() {
        val context = RuntimeEnvironment.getApplication()
        context.setTheme(R.style.AppTheme)
        val row = LayoutInflater.from(context).inflate(R.layout.item_livestream_class, null)
        val counter = LivestreamCounterConsumer(LivestreamClassDelegate.LivestreamClassHolder(row))

        // Finished and then Hidden arrive first, as if from a class the row showed before. The
        // last state, a visible countdown, must show the counter layout again with the "Starts in"
        // label.
        counter.accept(CounterState.Finished)
        counter.accept(CounterState.Hidden)
        counter.accept(CounterState.Visible(90_000))

        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.livestream_class_counter_layout).visibility)
        assertEquals("Starts in", row.findViewById<TextView>(R.id.livestream_class_counter_label).text.toString())
    }
}
