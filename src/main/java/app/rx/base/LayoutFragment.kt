/*
 * Plain Fragment base that lets the Fragment(layoutRes) constructor inflate its layout, injects
 * dependencies once the view exists, and ties Rx subscriptions to the view lifecycle through a
 * private FragmentSubscriptions. Subscriptions made by the helpers go into viewDisposables, which
 * the observer registered in onViewCreated clears through ClearFragmentDisposables. onStart is
 * final and forwards to onStarted.
 */
package app.rx.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.qualarel.zumbaanywhere.view.base.RxLifecycleFragment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import app.util.RxUtils
import io.reactivex.Flowable
import io.reactivex.Observable
import javax.inject.Inject

/**
 * layoutRes goes straight to the Fragment constructor, so the default onCreateView inflates it
 * without an override.
 */
abstract class LayoutFragment(
        @LayoutRes
        layoutRes: Int
) : Fragment(layoutRes),
        RxLifecycleFragment,
        HasAndroidInjector {

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = childFragmentInjector

    /**
     * A getter, so it reads subscriptions declared below without initialization-order trouble.
     */
    final override val viewDisposables get() = subscriptions.viewDisposables

    private val subscriptions = FragmentSubscriptions()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        RxUtils.injectFragment(this)
        // Called here because viewLifecycleOwner exists only after view creation, so every
        // recreated view gets its own observer.
        subscriptions.observeViewLifecycle(this)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Open, so a subclass supplies its start hook only when it needs one.
     */
    open fun onStarted() {}

    fun <T> subscribeObservableIn(observable: Observable<T>, block: (T) -> Unit) = subscriptions.run {
        observable.subscribeObservableIn(block)
    }

    /**
     * Shorthands for subscribeObservableIn and subscribeFlowableIn, disposed with the view.
     */
    fun <T> Observable<T>.subscribeIn(block: (T) -> Unit) = subscribeObservableIn(this, block)

    /**
     * Runs inside subscriptions.run so the FragmentSubscriptions member extension is the one
     * called.
     */
    fun <T> Flowable<T>.subscribeIn(block: (T) -> Unit) = subscriptions.run {
        subscribeFlowableIn(block)
    }

    /**
     * Final, so the onStarted hook runs after super.onStart each time.
     */
    final override fun onStart() {
        super.onStart()
        onStarted()
    }
}
