/*
 * Makes an emoji visible when its animator starts; FlyingEmojiAnimator adds each view at alpha 0,
 * so it stays hidden until then. Only onAnimationStart does anything.
 */
package app.livestream.widgets

import android.animation.Animator
import androidx.emoji.widget.EmojiTextView
import com.qualarel.zumbaanywhere.widgets.FlyingEmojis

class EmojiFadeInListener(flyingEmojis: FlyingEmojis, pathFunction: EmojiPathFunction, private val emojiTextView: EmojiTextView, delay: Long) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        emojiTextView.alpha = 1F
    }

    override fun onAnimationEnd(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
