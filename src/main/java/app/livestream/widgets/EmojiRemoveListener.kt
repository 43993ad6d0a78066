/*
 * Removes the emoji view from FlyingEmojis when its animator ends. Android also reports an end
 * after a cancel, so a finished or a cancelled emoji leaves no view behind.
 */
package app.livestream.widgets

import android.animation.Animator
import androidx.emoji.widget.EmojiTextView
import com.qualarel.zumbaanywhere.widgets.FlyingEmojis

class EmojiRemoveListener(private val flyingEmojis: FlyingEmojis, pathFunction: EmojiPathFunction, private val emojiTextView: EmojiTextView, delay: Long) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        flyingEmojis.removeView(emojiTextView)
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
