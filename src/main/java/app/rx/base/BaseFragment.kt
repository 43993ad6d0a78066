/*
 * Bottom-sheet dialog fragment base that injects dependencies once its view exists and ties Rx
 * subscriptions to the view lifecycle through a private FragmentSubscriptions. Subscriptions made
 * through the helpers go into viewDisposables, which ClearFragmentDisposables clears via the
 * registered observer. onStart is final and forwards to the onStarted hook.
 */
package app.rx.base

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.qualarel.zumbaanywhere.view.base.RxLifecycleFragment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import app.util.RxUtils
import io.reactivex.Flowable
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Basic fragment
 */
abstract class BaseFragment : BottomSheetDialogFragment(),
        RxLifecycleFragment,
        HasAndroidInjector {

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = childFragmentInjector

    /**
     * A getter, so it can read subscriptions even though that property is declared below.
     */
    final override val viewDisposables get() = subscriptions.viewDisposables

    private val subscriptions = FragmentSubscriptions()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // viewLifecycleOwner is only available once a view exists, which is why observation starts
        // here and not in onCreate. Each new view registers its own observer.
        RxUtils.injectFragment(this)
        subscriptions.observeViewLifecycle(this)
        super.onViewCreated(view, savedInstanceState)
    }

    open fun onStarted() {}

    /**
     * Non-extension form for Observable, taking the stream as an argument.
     */
    fun <T> subscribeObservableIn(observable: Observable<T>, block: (T) -> Unit) = subscriptions.run {
        observable.subscribeObservableIn(block)
    }

    /**
     * Shorthand for subscribeFlowableIn, disposed with the view.
     */
    fun <T> Flowable<T>.subscribeIn(block: (T) -> Unit) = subscriptions.run {
        subscribeFlowableIn(block)
    }

    /**
     * Final, so subclasses add start behaviour through onStarted and cannot skip super.onStart.
     */
    final override fun onStart() {
        super.onStart()
        onStarted()
    }
}
