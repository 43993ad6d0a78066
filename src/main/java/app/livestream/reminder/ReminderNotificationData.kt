/*
 * Carries a reminder notification's optional title, its body text and whether to show it.
 */
package app.livestream.reminder

data class ReminderNotificationData(
        val title: String?,
        val text: String,
        val canShowNotification: Boolean
)
