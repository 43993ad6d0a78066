/*
 * Plays a circular clip on a view from one of its top corners and closes the host activity with a
 * matching slide. createRevealAnimator reads the view's size, so it only gives a useful radius
 * after layout. finishWithSlide hides the view before it finishes the activity.
 */
package app.settings

import android.animation.Animator
import android.app.Activity
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateInterpolator
import com.meldetor.zinrecord.R

class CircularReveal(val activity: Activity,
                     val revealView: View,
                     val enterCorner: RevealCorner) {

    fun createRevealAnimator(entering: Boolean): Animator {
        // For a 1080x1920 view, the radius is 1920f.
        val radius = Math.max(revealView.width, revealView.height).toFloat()

        // The reveal circle is centered on the top corner the animation enters from
        val centerX = when (enterCorner) {
            RevealCorner.TOP_LEFT -> 0
            RevealCorner.TOP_RIGHT -> revealView.right
        }

        // When entering, the clip grows from 0 to radius; when leaving, it shrinks from radius to
        // 0, centred at y = 0.
        return ViewAnimationUtils.createCircularReveal(revealView, centerX, 0, if (entering) 0f else radius, if (entering) radius else 0f).apply {
            interpolator = AccelerateInterpolator()
            duration = 300L
        }
    }

    fun finishWithSlide() {
        revealView.visibility = View.INVISIBLE
        val enterAnim: Int
        val exitAnim: Int
        when (enterCorner) {
            RevealCorner.TOP_LEFT -> {
                enterAnim = R.anim.slide_in_right
                exitAnim = R.anim.slide_out_right
            }
            RevealCorner.TOP_RIGHT -> {
                enterAnim = R.anim.slide_in_left
                exitAnim = R.anim.slide_out_left
            }
        }
        activity.finish()
        // This must come right after finish() so the slide pair replaces the default exit
        // transition.
        activity.overridePendingTransition(enterAnim, exitAnim)
    }
}
