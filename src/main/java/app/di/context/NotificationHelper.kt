package app.di.context

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.qualarel.zumbaanywhere.view.main.MainActivity
import com.meldetor.zinrecord.R
import v.i.b.k
import v.i.b.l

class NotificationHelper(private val context: Context) {

    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Channels exist only on API 26+; creating one that exists leaves its importance unchanged.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //create notification channels for android O + devices
            val notificationChannels = listOf(
                    NotificationChannel("com.meldetor.zinrecord.upload_channel_id", "Upload", NotificationManager.IMPORTANCE_HIGH),
                    NotificationChannel("com.meldetor.zinrecord.firebase_notification_channel_id", "Firebase status", NotificationManager.IMPORTANCE_DEFAULT)
            )
            notificationManager.createNotificationChannels(notificationChannels)
        }
    }

    /**
     * On API 26+, id must match a channel created above or the notification is not shown.
     */
    fun buildNotification(context: Context,
                          title: String,
                          content: String,
                          id: String,
                          isAutoCancel: Boolean = false,
                          intent: Intent? = null,
                          priority: Int = 0
    ): l {
        // With request code 0, equal intents share one PendingIntent, and FLAG_UPDATE_CURRENT
        // replaces its extras with the newest ones.
        val pendingIntent = if (intent != null) {
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            // With no intent given, a tap opens MainActivity and clears activities above it.
            val toMainActivityIntent = Intent(context, MainActivity::class.java)
            toMainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            PendingIntent.getActivity(context, 0, toMainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        return l(context, id).also { builder ->
            builder.r.icon = R.drawable.ic_notification_small
            builder.e(title)
            builder.d(content)
            val notificationStyle = k()
            notificationStyle.b = l.b(title)
            notificationStyle.b(content)
            builder.g(notificationStyle)
            builder.c(isAutoCancel)
            builder.n = context.getColor(R.color.colorAccent)
            builder.f = pendingIntent
            builder.i = priority
        }
    }
}
