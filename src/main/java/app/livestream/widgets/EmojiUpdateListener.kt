/*
 * On each frame, passes the animator's value, 0 up to numberOfFloats, to the emoji's path
 * function, which moves the view.
 */
package app.livestream.widgets

import android.animation.ValueAnimator
import androidx.emoji.widget.EmojiTextView
import com.qualarel.zumbaanywhere.widgets.FlyingEmojis

class EmojiUpdateListener(flyingEmojis: FlyingEmojis, private val pathFunction: EmojiPathFunction, emojiTextView: EmojiTextView, delay: Long) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        pathFunction.updatePosition(animation.animatedValue as Float)
    }
}
