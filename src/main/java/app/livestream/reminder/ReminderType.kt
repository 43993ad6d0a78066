/*
 * Defines the two reminder kinds. Each supplies the two minute offsets that ReminderScheduler
 * uses, and builds the notification text and a show flag from fresh class details. Shared helpers
 * check for registrations and count the minutes until the class starts, using a UTC timestamp. The
 * long reminder shows only when students are registered. The short one shows whenever the class is
 * still ahead and words its title by whether anyone registered.
 */
package app.livestream.reminder

import android.content.Context
import app.network.error.logErrorWithDefaults
import com.qualarel.zumbaanywhere.api.model.OnlineClassDetails
import com.meldetor.zinrecord.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

sealed class ReminderType {

    abstract fun buildNotification(context: Context, classDetails: OnlineClassDetails): ReminderNotificationData
    abstract fun getFirstOffsetMinutes(): Int
    abstract fun getSecondOffsetMinutes(): Int
    abstract fun getReminderName(): String

    fun OnlineClassDetails.hasStudents(): Boolean {
        return registrationCount > 0
    }

    /**
     * If the date cannot be parsed, classTime is 0, so the result is hugely negative and every
     * show flag that checks it becomes false.
     */
    fun OnlineClassDetails.minutesBeforeClass(): Long {
        val classTime = try {
            val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            parser.timeZone = TimeZone.getTimeZone("UTC")
            parser.parse(effectiveDateUtc).time
        } catch (e: Exception) {
            logErrorWithDefaults("DateHelper", "Can't convert date: $effectiveDateUtc", e)
            0L
        }
        // Half a minute is added so the result rounds to the nearest minute
        return TimeUnit.MILLISECONDS.toMinutes(classTime - System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30))
    }

    /**
     * Fires 60 minutes before class, or 55 minutes before if it is scheduled too late for the
     * first time.
     */
    object LongReminderType : ReminderType() {
        override fun getReminderName(): String = "LongReminder"
        override fun getFirstOffsetMinutes(): Int = 60
        override fun getSecondOffsetMinutes(): Int = 55

        override fun buildNotification(context: Context, classDetails: OnlineClassDetails): ReminderNotificationData {
            val title = context.getString(R.string.live_stream_hour_reminding_notification_title)
            val content = context.getString(
                R.string.live_stream_hour_reminding_notification_text,
                classDetails.name,
                classDetails.registrationCount
            )
            // The class needs at least one registration and at least 30 seconds left, which is
            // what a rounded result above zero means.
            val shouldShow = classDetails.hasStudents() && classDetails.minutesBeforeClass() > 0
            return ReminderNotificationData(title, content, shouldShow)
        }
    }

    /**
     * Fires 15 minutes before class, falling back to 5 minutes before when the first time has
     * passed.
     */
    object ShortReminderType : ReminderType() {
        override fun getReminderName(): String = "ShortReminder"
        override fun getFirstOffsetMinutes(): Int = 15
        override fun getSecondOffsetMinutes(): Int = 5

        override fun buildNotification(context: Context, classDetails: OnlineClassDetails): ReminderNotificationData {
            // Without students, the title carries the minutes remaining and the body stays empty.
            val title = if (classDetails.hasStudents()) {
                context.getString(R.string.live_stream_reminding_notification_with_students_title)
            } else {
                context.getString(
                    R.string.live_stream_reminding_notification_title,
                    classDetails.minutesBeforeClass())
            }
            val content = if (classDetails.hasStudents()) {
                context.getString(
                    R.string.live_stream_reminding_notification_with_students_text,
                    classDetails.name,
                    classDetails.registrationCount,
                    classDetails.minutesBeforeClass())
            } else ""
            // Unlike the long reminder, this shows even when nobody has registered, as long as the
            // class has not started.
            val shouldShow = classDetails.minutesBeforeClass() > 0
            return ReminderNotificationData(title, content, shouldShow)
        }

    }
}
