/*
 * Turns each incoming push message into a system notification that opens MainActivity, and saves
 * refreshed tokens to user preferences. The title and body come from the push's notification part,
 * while its data map is copied into a HashMap extra for MainActivity to read. onCreate calls
 * RxUtils.injectService after super.onCreate, and the lateinit fields must be set before any
 * callback runs or access throws.
 */
package com.qualarel.zumbaanywhere.firebase.messaging

import android.content.Intent
import app.main.core.notifications.NotificationsManager
import app.data.prefs.UserPreferences
import app.util.RxUtils
import com.qualarel.zumbaanywhere.view.main.MainActivity
import com.google.firebase.messaging.RemoteMessage
import java.util.HashMap

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    lateinit var userPreferences: UserPreferences
    lateinit var notificationsManager: NotificationsManager

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val notification = remoteMessage.notification
        val dataMap: Map<String, String>? = remoteMessage.data

        val title = notification?.title
        val body = notification?.body

        // Ids are epoch seconds modulo Int.MAX_VALUE, so two pushes in the same second share an id
        // and the later replaces the earlier.
        notificationsManager.builder.buildNotification(
                this,
                title,
                body,
                "com.meldetor.zinrecord.firebase_notification_channel_id",
                true,
                Intent(this, MainActivity::class.java)
                        .putExtra("notification", dataMap?.let { HashMap(it) })
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        ).build().let {
            // The current time in seconds serves as the notification id
            notificationsManager.manager.notify((System.currentTimeMillis() / 1000 % Int.MAX_VALUE).toInt(), it)
        }
    }

    override fun onNewToken(refreshedToken: String) {
        // A token refreshed while no user id is stored is dropped here.
        if (userPreferences.userId != null) {
            userPreferences.updateFirebaseToken(refreshedToken)
        }
    }

    override fun onCreate() {
        super.onCreate()
        RxUtils.injectService(this)
    }
}
