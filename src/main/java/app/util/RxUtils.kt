package app.util

import android.app.Activity
import android.app.Service
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import dagger.android.AndroidInjection
import dagger.android.support.AndroidSupportInjection
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

/**
 * Small helpers shared by the screens, callable from Kotlin and Java.
 */
object RxUtils {
    /**
     * Throws when the fragment has no view yet or the view has no child with this id.
     */
    @JvmStatic
    fun viewById(fragment: Fragment, @IdRes id: Int): View = fragment.requireView().findViewById<View>(id)!!

    @JvmStatic
    fun emptyDisposable(): Disposable = Disposables.empty()

    @JvmStatic
    fun injectActivity(activity: Activity) = AndroidInjection.inject(activity)

    @JvmStatic
    fun injectFragment(fragment: Fragment) = AndroidSupportInjection.inject(fragment)

    /**
     * Injects a service's members from the application's injector.
     */
    @JvmStatic
    fun injectService(service: Service) = AndroidInjection.inject(service)
}
