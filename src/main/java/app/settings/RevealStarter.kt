/*
 * Starts the entering reveal on a layout pass, when the view has a real size, then unregisters so
 * it runs only once.
 */
package app.settings

import android.view.View
import android.view.ViewTreeObserver

class RevealStarter(private val reveal: CircularReveal) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val revealAnimator = reveal.createRevealAnimator(true)
        reveal.revealView.visibility = View.VISIBLE
        revealAnimator.start()
        reveal.revealView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
