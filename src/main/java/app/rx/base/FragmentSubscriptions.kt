/*
 * Keeps one CompositeDisposable for a fragment's view and fills it from subscribe helpers that
 * deliver emissions on the main thread. observeViewLifecycle registers a FragmentLifecycle
 * observer on the view's lifecycle that clears this same composite, so it must be called after the
 * view exists. The helpers are member extensions, reached from a fragment through
 * subscriptions.run { }.
 */
package app.rx.base

import androidx.fragment.app.Fragment
import com.qualarel.zumbaanywhere.view.base.RxLifecycleFragment
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class FragmentSubscriptions() : RxLifecycleFragment {

    override val viewDisposables = CompositeDisposable()
    private val uiScheduler: Scheduler = AndroidSchedulers.mainThread()

    fun CompositeDisposable.addToSubscription() {
        // Adds the receiver composite itself as one entry, so clearing viewDisposables disposes
        // everything nested inside it.
        viewDisposables.addAll(this)
    }

    fun observeViewLifecycle(fragment: Fragment) {
        // Passes this holder, not the fragment, so the composite cleared is this object's
        // viewDisposables.
        fragment.viewLifecycleOwner.lifecycle.addObserver(RxLifecycleFragment.FragmentLifecycle(ClearFragmentDisposables(this)))
    }

    fun <T> Flowable<T>.subscribeFlowableIn(block: (T) -> Unit) {
        observeOn(uiScheduler)
                .subscribe(LambdaConsumer(block)).apply {
                    // Without an onError consumer, stream errors go to RxJavaPlugins rather than
                    // to block.
                    viewDisposables.add(this)
                }
    }

    fun <T> Observable<T>.subscribeObservableIn(block: (T) -> Unit) {
        observeOn(uiScheduler)
                .subscribe(LambdaConsumer(block)).apply {
                    viewDisposables.add(this)
                }
    }
}
