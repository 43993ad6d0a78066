package com.qualarel.zumbaanywhere.services

import android.app.IntentService
import android.content.Intent
import app.util.RxUtils
import app.calendar.remote.NotificationTokenSync
import app.network.error.addTo
import app.network.error.toResult
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class LogoutService : IntentService(LogoutService::class.java.name) {
  @Inject lateinit var notificationTokenSync: NotificationTokenSync
  private val disposables = CompositeDisposable()

  override fun onCreate() {
    super.onCreate()
    RxUtils.injectService(this)
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  override fun onHandleIntent(intent: Intent?) {
    // Without an intent there are no tokens to send, so nothing is deleted.
    if (intent == null) return
    val accessToken = intent.getStringExtra("extra_access_token")
    val firebaseToken = intent.getStringExtra("extra_firebase_token")
    if (accessToken != null && firebaseToken != null) {
      // The request runs on the network scheduler. Only an emitted result calls stopSelf, and its
      // content is ignored.
      notificationTokenSync.userApi.deleteNotificationToken("Bearer $accessToken", firebaseToken)
        .subscribeOn(notificationTokenSync.networkScheduler)
        .observeOn(notificationTokenSync.uiScheduler)
        .toResult()
        .toFlowable()
        // Waits for the answer on this worker thread, so the service stops only once the server
        // has deleted the token (IntentService stops itself when onHandleIntent returns).
        .blockingSubscribe { stopSelf() }
    }
  }
}
