/*
 * Function object that clears the given fragment's viewDisposables when invoked, leaving that
 * composite reusable.
 */
package app.rx.base

import com.qualarel.zumbaanywhere.view.base.RxLifecycleFragment

class ClearFragmentDisposables(private val fragment: RxLifecycleFragment) : () -> Unit {

    override fun invoke() {
        fragment.viewDisposables.clear()
    }
}
