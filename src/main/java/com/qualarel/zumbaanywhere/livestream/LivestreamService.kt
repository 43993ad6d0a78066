/*
 * Ties the shared livestream to this service's foreground state. With the extra_init_new flag, the
 * service subscribes to the livestream's events so that ConnectionSuccess events go to
 * ForegroundStartConsumer and Disconnected events go to ForegroundStopConsumer. releaseLivestream
 * leaves the foreground, drops those subscriptions and releases the provider's livestream. It runs
 * on destroy and when the task is removed.
 */
package com.qualarel.zumbaanywhere.livestream

import android.content.Intent
import android.os.IBinder
import app.streaming.RtmpEvent.ConnectionSuccess
import app.streaming.ForegroundStartConsumer
import app.streaming.RtmpEvent.Disconnected
import app.streaming.ForegroundStopConsumer
import app.streaming.LivestreamProvider
import app.di.context.NotificationHelper
import io.reactivex.disposables.CompositeDisposable
import dagger.android.DaggerService

class LivestreamService : DaggerService() {

    lateinit var livestreamProvider: LivestreamProvider

    lateinit var notificationBuilder: NotificationHelper
    val compositeDisposable = CompositeDisposable()

    override fun onBind(intent: Intent): IBinder? = null

    fun releaseLivestream() {
        stopForeground(true)
        compositeDisposable.clear()
        livestreamProvider.livestream?.release()
    }


    override fun onDestroy() {
        super.onDestroy()

        releaseLivestream()
    }

    override fun onStartCommand(
            intent: Intent?,
            flags: Int,
            startId: Int
    ): Int {
        // Without the flag, or on a sticky restart with a null intent, existing subscriptions stay
        // as they are.
        if (intent != null && intent.getBooleanExtra("extra_init_new", false)) {
            val livestream = livestreamProvider.livestream!!

            // Clearing first means a repeated init never leaves two pairs of subscribers on the
            // events stream.
            stopForeground(true)
            compositeDisposable.clear()
            compositeDisposable.add(livestream.events
                    .ofType(ConnectionSuccess::class.java)
                    .subscribe(ForegroundStartConsumer(this, intent)))
            compositeDisposable.add(livestream.events
                    .ofType(Disconnected::class.java)
                    .subscribe(ForegroundStopConsumer(this)))
        }

        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        releaseLivestream()
    }

}
