/*
 * Supplies the reminder-type registry, keyed by each type's reminder name, and a WorkManager
 * fetched lazily from the stored context on first access.
 */
package app.livestream.reminder

import android.content.Context
import androidx.work.WorkManager

class ReminderWorkManagerHolder(private val context: Context) {

    companion object {
        val reminderTypes: Map<String, ReminderType> = mapOf(
            "LongReminder" to ReminderType.LongReminderType,
            "ShortReminder" to ReminderType.ShortReminderType
        )
    }

    private val workManagerLazy = lazy {
        WorkManager.getInstance(context)
    }

    val workManager: WorkManager
        get() = workManagerLazy.value
}
