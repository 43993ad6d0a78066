/*
 * Runs the livestream screen's view animations and lifecycle cleanup. animateSqueeze scales one
 * view in or out horizontally with an overshoot over 400 ms, while a second view stays transparent
 * until FadeListener restores its alpha and sets its visibility at the end. When the class is
 * registered as a lifecycle observer, destroy clears the disposables and pending handler work.
 * rootView must be assigned before isReconnectingVisible is read.
 */
package com.qualarel.zumbaanywhere.view.livestream

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.network.error.setVisible
import com.meldetor.zinrecord.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit

class LivestreamAnimator(val context: Context,
                         val scheduler: Scheduler) : LifecycleObserver {

    lateinit var rootView: ViewGroup

    /**
     * True only when the reconnecting layout is VISIBLE and not fully transparent, so a layout
     * faded to alpha 0 counts as hidden.
     */
    val isReconnectingVisible: Boolean
        get() {
            val reconnectingLayout = rootView.findViewById<LinearLayout>(R.id.livestream_reconnecting_view)
            return reconnectingLayout.visibility == View.VISIBLE && reconnectingLayout.alpha > 0
        }

    var shownAt: Long = 0
    val disposables = CompositeDisposable()
    val handler = Handler()
    /**
     * Five seconds, which is 5000 ms.
     */
    val hideDelayMillis = TimeUnit.SECONDS.toMillis(5)

    fun animateSqueeze(shouldShow: Boolean, squeezableView: View, hideableView: View) {
        hideableView.alpha = 0f
        // The view starts from the opposite end of the squeeze: zero width when showing, full
        // width when hiding.
        squeezableView.scaleX = (if (shouldShow) 0f else 1f)
        squeezableView.setVisible()

        squeezableView.animate()
                .scaleX(if (shouldShow) 1f else 0f)
                .alpha(if (shouldShow) 1f else 0f)
                .setDuration(400)
                .setInterpolator(OvershootInterpolator())
                .setListener(FadeListener(hideableView, shouldShow))
                .start()
    }

    private class FadeListener(private val hideableView: View,
                               private val shouldShow: Boolean) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // Alpha is reset to full before the visibility is set from shouldShow.
            hideableView.alpha = 1f
            hideableView.setVisible(shouldShow)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        disposables.clear()
        // Passing null removes every pending callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null)
    }
}
