/*
 * Declares three disposable containers named for create, start and resume, an ActivityState value
 * for each of those phases, and an observer that forwards ON_PAUSE, ON_STOP and ON_DESTROY of the
 * observed lifecycle to the callbacks passed to it.
 */
package com.qualarel.zumbaanywhere.view.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable

interface RxLifecycleActivity {
    val onCreateDisposable: CompositeDisposable
    val onStartDisposable: CompositeDisposable
    val onResumeDisposable: CompositeDisposable

    class ActivityLifecycle(
        val onPause: () -> Unit,
        val onStop: () -> Unit,
        val onDestroy: () -> Unit
    ) : LifecycleObserver {

        @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
        fun onDestroyed() = onDestroy()

        @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
        fun onPaused() = onPause()

        @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
        fun onStopped() = onStop()
    }

    enum class ActivityState { ON_CREATE, ON_START, ON_RESUME }
}
