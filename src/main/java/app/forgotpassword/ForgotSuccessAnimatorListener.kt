/*
 * Animator listener that makes the forgot-password success layout visible as soon as its animation
 * starts, so the layout is shown for the whole animation.
 */
package app.forgotpassword

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout
import com.qualarel.zumbaanywhere.view.login.forgotpassword.ForgotPasswordActivity
import com.meldetor.zinrecord.R

class ForgotSuccessAnimatorListener(private val activity: ForgotPasswordActivity) :
    AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        activity.findViewById<FrameLayout>(R.id.forgot_success_layout).visibility = View.VISIBLE
    }
}
