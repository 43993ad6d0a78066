/*
 * Takes the list of upcoming classes and passes the view model's reminder holder only the
 * livestream classes whose start time parses and still lies ahead. Each effectiveDateUtc is parsed
 * as UTC with the same pattern isStartingSoon uses. Dates that can't be parsed are logged and
 * dropped. The filtered list goes to ReminderScheduler through the scheduleReminders extension,
 * which runs it at once.
 */
package app.classes.livestream

import app.livestream.reminder.ReminderWorkManagerHolder
import app.livestream.reminder.ReminderScheduler
import app.network.error.logErrorWithDefaults
import com.qualarel.zumbaanywhere.api.model.OnlineClass
import com.qualarel.zumbaanywhere.api.model.StreamType
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class LivestreamReminderScheduler(private val presenter: LiveStreamViewModel) : Consumer<List<OnlineClass>> {

    override fun accept(upcomingClasses: List<OnlineClass>) {

        // The filtered list is passed on even when no class survives the filter.
        presenter.reminderWorkManagerHolder
                .scheduleReminders(
                        upcomingClasses
                                .filter {
                                    val dateUtc = it.effectiveDateUtc
                                    val timeZone = TimeZone.getTimeZone("UTC")
                                    // Start time in epoch millis, or null when the date can't be parsed
                                    val classStartTime: Long? = try {
                                        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                                        parser.timeZone = timeZone
                                        parser.parse(dateUtc).time
                                    } catch (e: Exception) {
                                        logErrorWithDefaults("DateHelper", "Can't convert date: $dateUtc", e)
                                        null
                                    }

                                    // The comparison is strict, so a class starting at this very
                                    // millisecond or earlier gets no reminder. An unparseable date
                                    // also counts as not in the future.
                                    val isFutureClass = when (classStartTime) {
                                        null -> false
                                        else -> classStartTime > System.currentTimeMillis()
                                    }

                                    // Both conditions must hold: a future class of any other
                                    // StreamType is skipped.
                                    isFutureClass && it.streamType == StreamType.LIVESTREAM
                                }
                )
    }
}

/** Runs the reminder scheduling for these classes now. */
internal fun ReminderWorkManagerHolder.scheduleReminders(classes: List<OnlineClass>) =
    ReminderScheduler(this, classes).run()
