/*
 * Animator listener that makes the given view VISIBLE when the animation starts, so a hidden view
 * appears along with its animation.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class VisibleOnStartListener(delay: Long, private val view: View) :
    AnimatorListenerAdapter() {

  override fun onAnimationStart(animation: Animator) {
    super.onAnimationStart(animation)
    view.visibility = View.VISIBLE
  }
}
