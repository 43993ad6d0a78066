/*
 * Turns each ON_START of the observed lifecycle into a Unit event on a processor, then writes a
 * debug log line.
 */
package com.qualarel.zumbaanywhere.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.network.error.logDebug
import io.reactivex.processors.PublishProcessor

/**
 * Emits when the app comes back to the foreground.
 */
class ForegroundNotifier : LifecycleObserver {

    /**
     * A PublishProcessor keeps no last value, so a subscriber sees only starts that happen after
     * it subscribes.
     */
    val foregroundSubject: PublishProcessor<Unit> = PublishProcessor.create()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        foregroundSubject.onNext(Unit)
        logDebug("ForegroundNotifier", "App entered foreground")
    }
}
