/*
 * Subscribes Flowable, Observable and Single streams so their emissions arrive on uiScheduler,
 * then hands each resulting Disposable, with an ActivityState, to Utils.addToLifecycleDisposables,
 * which gets this object as the lifecycle holder. The three CompositeDisposables are constructor
 * parameters that an owning activity reads back and clears from its lifecycle callbacks. The
 * helpers are member extensions, so callers reach them inside a scope where this object is a
 * receiver, such as subscriptions.run { }.
 */
package app.rx.base

import com.qualarel.zumbaanywhere.view.base.RxLifecycleActivity
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import app.network.error.Utils

/**
 * Defaults give a main-thread scheduler and three fresh, empty composites, one for each
 * ActivityState.
 */
class ActivitySubscriptions(
        val uiScheduler: Scheduler = AndroidSchedulers.mainThread(),
        override val onCreateDisposable: CompositeDisposable = CompositeDisposable(),
        override val onStartDisposable: CompositeDisposable = CompositeDisposable(),
        override val onResumeDisposable: CompositeDisposable = CompositeDisposable()
) : RxLifecycleActivity {

    /**
     * Only an onNext consumer is passed to subscribe, so in RxJava 2 a stream error goes to the
     * global RxJavaPlugins error handler rather than to block.
     */
    fun <T> Flowable<T>.subscribeFlowableIn(place: RxLifecycleActivity.ActivityState, block: (T) -> Unit) {
        observeOn(uiScheduler)
                .subscribe(LambdaConsumer(block)).apply {
                    // Inside apply, this is the new Disposable, while this@ActivitySubscriptions
                    // names the outer holder whose composite receives it.
                    Utils.addToLifecycleDisposables(this@ActivitySubscriptions, place, this)
                }
    }

    fun <T> Observable<T>.subscribeObservableIn(place: RxLifecycleActivity.ActivityState, block: (T) -> Unit) {
        observeOn(uiScheduler)
                .subscribe(LambdaConsumer(block)).apply {
                    Utils.addToLifecycleDisposables(this@ActivitySubscriptions, place, this)
                }
    }

    fun <T> Single<T>.subscribeSingleIn(place: RxLifecycleActivity.ActivityState, block: (T) -> Unit) {
        observeOn(uiScheduler)
                .subscribe(LambdaConsumer(block)).apply {
                    Utils.addToLifecycleDisposables(this@ActivitySubscriptions, place, this)
                }
    }
}
