package app.ui.rx

import android.view.View
import app.network.error.clicksFlowable
import io.reactivex.Flowable

/**
 * A view's clicks as a Flowable, for Java callers.
 */
object ViewClicks {
    @JvmStatic
    fun clicks(view: View): Flowable<Unit> = view.clicksFlowable()
}
