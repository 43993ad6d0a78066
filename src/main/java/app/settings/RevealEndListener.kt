/*
 * When the animator it listens to ends, it hides the reveal view and finishes the activity with a
 * slide.
 */
package app.settings

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class RevealEndListener(private val reveal: CircularReveal) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        reveal.finishWithSlide()
    }
}
