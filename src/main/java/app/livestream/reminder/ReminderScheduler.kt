/*
 * Works out, for every class and every reminder type, when a reminder should fire, then enqueues a
 * unique one-time WorkManager job for LiveStreamRemindWorker or cancels the pending one. The class
 * start is parsed from effectiveDateUtc as a UTC timestamp. The first offset is tried, and the
 * second offset is used only if the first time has already passed. Work names are built from the
 * class id and the first offset, so running this again replaces earlier jobs instead of adding
 * duplicates.
 */
package app.livestream.reminder

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.workDataOf
import app.network.error.logDebug
import app.network.error.logErrorWithDefaults
import app.network.error.minutesToMillis
import com.qualarel.zumbaanywhere.api.model.OnlineClass
import com.qualarel.zumbaanywhere.livestreamreminder.LiveStreamRemindWorker
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class ReminderScheduler(
    private val provider: ReminderWorkManagerHolder,
    private val classes: List<OnlineClass>
) : Runnable {

    override fun run() {
        classes.forEach { classDetails ->
            ReminderWorkManagerHolder.reminderTypes.forEach { (_, type) ->
                val data = workDataOf(
                    "class_id" to classDetails.id,
                    "reminder_name" to type.getReminderName()
                )

                val effectiveDateUtc = classDetails.effectiveDateUtc
                val classTime = try {
                    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                    parser.timeZone = TimeZone.getTimeZone("UTC")
                    parser.parse(effectiveDateUtc).time
                } catch (e: Exception) {
                    logErrorWithDefaults("DateHelper", "Can't convert date: $effectiveDateUtc", e)
                    // A parse failure gives 0, so both reminder times lie in the past and the
                    // branch below cancels the work.
                    0L
                }
                // Example: a long reminder (60/55) for an 18:00 class gives 17:00 and 17:05. At
                // 17:02 the first time has passed, so 17:05 is used.
                var delayMillis = classTime - type.getFirstOffsetMinutes().minutesToMillis()
                val secondReminderTime = classTime - type.getSecondOffsetMinutes().minutesToMillis()

                // Chose first reminder if it's future, otherwise go for second one
                val now = System.currentTimeMillis()
                if (delayMillis <= now) {
                    delayMillis = if (secondReminderTime > now) secondReminderTime else -1L
                }

                // The long and short types differ in their first offset (60 and 15), so each class
                // keeps one job of each type.
                val remindWorkTag = "LiveStreamReminder_${classDetails.id}_${type.getFirstOffsetMinutes()}"

                // If reminder time is in the past, and the second reminder time is too, cancel it
                if (delayMillis < 0) {
                    // This cancels a reminder that was enqueued earlier for the same class and
                    // type.
                    provider.workManager.cancelUniqueWork(remindWorkTag)
                    return@forEach
                }

                // This turns the absolute fire time into the relative delay that WorkManager
                // expects.
                val delay = delayMillis - System.currentTimeMillis()

                val scheduleRequest = OneTimeWorkRequestBuilder<LiveStreamRemindWorker>()
                    .setInputData(data)
                    .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .addTag("LiveStreamRemindersTag")
                    .build()

                logDebug(
                    "LiveStreamReminderScheduler",
                    "Scheduling reminder with unique name: $remindWorkTag in ${TimeUnit.MILLISECONDS.toMinutes(delay)} minutes"
                )

                // REPLACE drops any pending job with this name, so the new timing takes effect.
                // The job also waits until a network connection is available.
                provider.workManager.enqueueUniqueWork(
                    remindWorkTag,
                    ExistingWorkPolicy.REPLACE,
                    scheduleRequest
                )
            }
        }
    }
}
