/*
 * Renders CounterState values into a livestream row's countdown views. Visible splits the
 * remaining millis into days, hours, minutes and seconds through DateUtils.toTimeLeft and formats
 * them. Finished replaces both the label and the time with fixed finished strings.
 */
package app.classes.livestream

import android.view.View
import app.classes.livestream.CounterState.Finished
import app.classes.livestream.CounterState.Hidden
import app.classes.livestream.CounterState.Visible
import app.classes.livestream.LivestreamClassDelegate.LivestreamClassHolder
import app.network.DateUtils
import com.meldetor.zinrecord.R
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.item_livestream_class.view.*

class LivestreamCounterConsumer(private val holder: LivestreamClassHolder)
    : Consumer<CounterState> {

    // Hidden hides the counter layout; Visible and Finished show it again.
    override fun accept(state: CounterState) {
        when (state) {
            Hidden ->
                holder.view.livestream_class_counter_layout.visibility = View.GONE
            is Visible -> with(holder) {
                // a recycled row may come from a finished or hidden countdown
                view.livestream_class_counter_layout.visibility = View.VISIBLE
                // The label is set again on every Visible state, because Finished overwrites it
                // with the finished text.
                view.livestream_class_counter_label.text = context.getString(R.string.home_livestream_counter_label)
                val (days, hours, minutes, seconds) =
                        DateUtils.toTimeLeft(state.millisToStart)
                // An empty days part puts an empty string into the days slot of the counter
                // format, so the text shows only hours, minutes and seconds.
                val daysPlaceholder = if (days.isNotEmpty())
                    context.getString(
                            R.string.home_livestream_counter_days_format, days)
                else ""
                view.livestream_class_counter.text = view.context.getString(
                        R.string.home_livestream_counter_format,
                        daysPlaceholder, hours, minutes, seconds)
            }
            // Finished keeps the counter layout on screen instead of hiding it, so the row shows
            // that the countdown has ended.
            Finished -> with(holder) {
                view.livestream_class_counter_layout.visibility = View.VISIBLE
                view.livestream_class_counter_label.text = context.getString(
                        R.string.home_livestream_counter_finished)
                view.livestream_class_counter.text = context.getString(
                        R.string.home_livestream_counter_finished_time)
            }
        }
    }
}
