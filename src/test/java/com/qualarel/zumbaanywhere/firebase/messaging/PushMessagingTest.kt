/*
 * Signs in through home() and then drives the messaging service with two intents. A NEW_TOKEN
 * intent must add its token to the backend's tokens for the user. A RECEIVE intent with title,
 * body and url must post one notification on the push channel. Launching that notification's
 * content intent must bring up MainActivity, which starts the url once HomeFragment is the root.
 */
package com.qualarel.zumbaanywhere.firebase.messaging

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.home.HomeFragment
import app.home.home
import app.home.started
import com.meldetor.zinrecord.R
import com.qualarel.zumbaanywhere.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppTest
import start.Host

/** Push as Firebase delivers it to the app's messaging service: a message, and a new token. */
@RunWith(RobolectricTestRunner::class)
class PushMessagingTest : AppTest() {

    @Test
    fun pushShowsANotificationWhoseTapOpensItsUrlAndANewTokenReachesTheServer() {
        home()
        // signing in sent the instance's token
        assertTrue(Host.waitFor { Host.backend.notificationTokens("ana@example.test").isNotEmpty() })

        // This is start id 1. The same service instance is reused through withIntent for start id
        // 2.
        val service = Robolectric.buildService(FirebaseMessagingService::class.java,
                Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "push-token-2")).create().startCommand(0, 1)
        // The check is membership, so the token sent at sign-in may still be listed alongside the
        // new one.
        assertTrue(Host.waitFor { "push-token-2" in Host.backend.notificationTokens("ana@example.test") })

        // Title and body travel in the gcm.n extras the test later reads back as the
        // notification's title and text. url is a plain data extra.
        service.withIntent(Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "New class").putExtra("gcm.n.body", "Join us tonight")
                .putExtra("from", "sender").putExtra("url", "https://studio.example.test/news")).startCommand(0, 2)
        val manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Filtering by channel keeps any other notification out, and single() then fails if this
        // message posted two.
        val posted = { manager.allNotifications.filter { it.channelId == "com.meldetor.zinrecord.firebase_notification_channel_id" } }
        assertTrue(Host.waitFor { posted().isNotEmpty() })
        val notification = posted().single()
        assertEquals("New class", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Join us tonight", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // the tap opens MainActivity with the data, whose url opens once home loads
        val main = Host.launch(shadowOf(notification.contentIntent).savedIntent) as MainActivity
        assertTrue(Host.waitFor { main.supportFragmentManager.findFragmentById(R.id.main_root) is HomeFragment })
        // started finds the intent MainActivity started that carries extra_url.
        assertEquals("https://studio.example.test/news", started(main) { it.hasExtra("extra_url") }.getStringExtra("extra_url"))
    }
}
