/*
 * Dialog fragment base that runs RxUtils.injectFragment when its view is created and routes the
 * final onStart to an overridable onStarted hook, with no subscription tracking.
 */
package app.rx.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment
import app.util.RxUtils

open class BasicFragment(): AppCompatDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        RxUtils.injectFragment(this)
        super.onViewCreated(view, savedInstanceState)
    }

    open fun onStarted() {}

    final override fun onStart() {
        super.onStart()
        onStarted()
    }
}
