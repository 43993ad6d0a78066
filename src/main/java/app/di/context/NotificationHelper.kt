/*
 * Registers the app's notification channels and builds notifications that open an activity when
 * tapped. The constructor creates two channels on API 26 and above, so the helper has to be built
 * before anything posts on those channels. buildNotification only returns a configured builder;
 * the caller still has to post it.
 */
package app.di.context

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.qualarel.zumbaanywhere.view.main.MainActivity
import com.meldetor.zinrecord.R
import androidx.core.app.NotificationCompat

class NotificationHelper(private val context: Context) {

    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // Below API 26 there are no channels, and NotificationCompat ignores the channel id given
        // to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //create notification channels for android O + devices
            val notificationChannels = listOf(
                    NotificationChannel("com.meldetor.zinrecord.upload_channel_id", "Upload", NotificationManager.IMPORTANCE_HIGH),
                    NotificationChannel("com.meldetor.zinrecord.firebase_notification_channel_id", "Firebase status", NotificationManager.IMPORTANCE_DEFAULT)
            )
            notificationManager.createNotificationChannels(notificationChannels)
        }
    }

    /**
     * On API 26+, channelId must match a channel created above or the notification is not shown.
     */
    fun buildNotification(context: Context,
                          title: String?,
                          content: String?,
                          channelId: String,
                          isAutoCancel: Boolean = false,
                          intent: Intent? = null,
                          priority: Int = NotificationCompat.PRIORITY_DEFAULT
    ): NotificationCompat.Builder {
        // Both branches use request code 0 with FLAG_UPDATE_CURRENT. A PendingIntent that matches
        // an earlier one is therefore reused, and its extras are replaced by the latest intent's.
        val pendingIntent = if (intent != null) {
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            // With no caller intent, a tap opens MainActivity. CLEAR_TOP brings an existing
            // instance forward and closes the activities above it.
            val toMainActivityIntent = Intent(context, MainActivity::class.java)
            toMainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            PendingIntent.getActivity(context, 0, toMainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        return NotificationCompat.Builder(context, channelId).also { builder ->
            builder.setSmallIcon(R.drawable.ic_notification_small)
            builder.setContentTitle(title)
            builder.setContentText(content)
            // BigTextStyle shows the full content when the notification is expanded;
            // setContentText gives the single collapsed line.
            val notificationStyle = NotificationCompat.BigTextStyle()
            notificationStyle.setBigContentTitle(title)
            notificationStyle.bigText(content)
            builder.setStyle(notificationStyle)
            builder.setAutoCancel(isAutoCancel)
            builder.setColor(context.getColor(R.color.colorAccent))
            builder.setContentIntent(pendingIntent)
            // Priority only takes effect below API 26; on newer versions the channel's importance
            // decides.
            builder.setPriority(priority)
        }
    }
}
