/*
 * Base activity that wires Dagger child injection and lifecycle-scoped Rx subscriptions. onCreate
 * registers an ActivityLifecycle observer with three callbacks, each clearing one composite of a
 * private ActivitySubscriptions. The subscribe helpers delegate into that same object, so each
 * subscription lands in the set its ActivityState picks. onResume watches the maintenance stream
 * and opens MaintenanceActivity, and both setContentView overloads run RxUtils.injectActivity
 * after the layout is set.
 */
package app.rx.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.qualarel.zumbaanywhere.view.base.RxLifecycleActivity
import com.qualarel.zumbaanywhere.view.maintenance.MaintenanceActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import app.util.RxUtils
import app.base.MaintenanceChecker
import app.network.error.Utils
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * Basic activity
 */
abstract class BaseActivity : AppCompatActivity(),
        HasAndroidInjector,
        RxLifecycleActivity {

    /**
     * It supplies the stream that onResume watches.
     */
    @Inject
    lateinit var maintenanceChecker: MaintenanceChecker

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = fragmentInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // The callbacks are passed positionally in resume, start, create order, so keep that order
        // when changing the ActivityLifecycle constructor. The observer is added before
        // super.onCreate.
        lifecycle.addObserver(RxLifecycleActivity.ActivityLifecycle(::onResumePerform,
                ::onStartPerform,
                ::onCreatePerform))
        super.onCreate(savedInstanceState)
    }

    private fun onCreatePerform() {
        // clear disposes the held subscriptions but, unlike dispose, leaves the composite usable
        // for later additions.
        subscriptions.onCreateDisposable.clear()
    }

    private fun onStartPerform() {
        subscriptions.onStartDisposable.clear()
    }

    private fun onResumePerform() {
        subscriptions.onResumeDisposable.clear()
    }


    /**
     * Initialized at construction, so it exists before onCreate. The three overrides below forward
     * to its composites, so RxLifecycleActivity sees the same sets the perform callbacks clear.
     */
    private val subscriptions = ActivitySubscriptions()

    override val onCreateDisposable get() = subscriptions.onCreateDisposable
    override val onStartDisposable get() = subscriptions.onStartDisposable
    override val onResumeDisposable get() = subscriptions.onResumeDisposable

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // In both overloads, injection follows super.setContentView, so it runs every time content
        // is set.
        RxUtils.injectActivity(this)
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        RxUtils.injectActivity(this)
    }

    override fun onResume() {
        super.onResume()

        // A fresh subscription enters the resume set on each resume. Every emission passing
        // passIfTrueFlowable starts a new MaintenanceActivity.
        Utils.passIfTrueFlowable(maintenanceChecker.maintenanceStream)
                .subscribeOnResume {
                    startActivity(Intent(this, MaintenanceActivity::class.java))
                }
    }

    fun <T> Flowable<T>.subscribeFlowableIn(place: RxLifecycleActivity.ActivityState, block: (T) -> Unit) {
        subscriptions.run {
            // The run lambda makes subscriptions the innermost receiver, so this call reaches the
            // ActivitySubscriptions helper rather than this one.
            subscribeFlowableIn(place, block)
        }
    }

    /**
     * Returns false if the composite has been disposed, and RxJava then disposes the argument at
     * once.
     */
    fun addToCreateSubscriptions(disposable: Disposable): Boolean = subscriptions.onCreateDisposable.addAll(disposable)

    fun <T> Flowable<T>.subscribeOnResume(block: (T) -> Unit) = subscriptions.run {
        subscribeFlowableIn(RxLifecycleActivity.ActivityState.ON_RESUME, block)
    }

    /**
     * Binds flow to the resume set, so it is disposed at the next pause.
     */
    fun <T> bindFlow(flow: Flowable<T>, consumer: (T) -> Unit) = flow.subscribeOnResume(consumer)

    fun <T> Observable<T>.subscribeObservableIn(place: RxLifecycleActivity.ActivityState, block: (T) -> Unit) {
        subscriptions.run {
            subscribeObservableIn(place, block)
        }
    }

    fun <T> Single<T>.subscribeSingleIn(place: RxLifecycleActivity.ActivityState, block: (T) -> Unit) {
        subscriptions.run {
            subscribeSingleIn(place, block)
        }
    }
}
