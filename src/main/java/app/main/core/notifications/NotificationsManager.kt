package app.main.core.notifications

import android.app.NotificationManager
import android.content.Context
import app.di.context.NotificationHelper

/**
 * What push messages post notifications with: the helper that builds them on the app's channels
 * and the system manager that shows them.
 */
class NotificationsManager(context: Context, val builder: NotificationHelper) {

    val manager: NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}
