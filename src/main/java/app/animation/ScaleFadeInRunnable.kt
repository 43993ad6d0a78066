/*
 * Scales a view up from nothing while fading it in, with an overshoot, after the given start
 * delay.
 */
package app.animation

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.OvershootInterpolator

class ScaleFadeInRunnable(private val view: View, private val delayMillis: Long) : Runnable {

  override fun run() {
    ObjectAnimator.ofPropertyValuesHolder(view,
        PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f),
        PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f),
        PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)).apply {
      duration = 300L
      startDelay = delayMillis
      interpolator = OvershootInterpolator()
      // The view becomes VISIBLE when the animator reports its start, so it can stay hidden until
      // then.
      addListener(VisibleOnStartListener(delayMillis, view))
      start()
    }
  }
}
