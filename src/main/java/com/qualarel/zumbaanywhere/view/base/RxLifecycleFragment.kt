/*
 * Declares one disposable container named for view work, and an observer that calls the supplied
 * callback when the observed lifecycle reaches ON_DESTROY.
 */
package com.qualarel.zumbaanywhere.view.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable

interface RxLifecycleFragment {
    val viewDisposables: CompositeDisposable

    class FragmentLifecycle(val onDestroy: () -> Unit) : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroyed() = onDestroy()
    }
}
