/*
 * Launches a staggered burst of emoji views over FlyingEmojis. Each view gets random path settings
 * and an EmojiPathFunction. It also gets one ValueAnimator with three listeners that move it,
 * reveal it and finally remove it.
 */
package app.livestream.widgets

import android.animation.ValueAnimator
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import app.livestream.attendees.Reaction
import com.qualarel.zumbaanywhere.widgets.FlyingEmojis
import kotlin.random.Random

/**
 * Runs once per reaction. It adds reaction.count emoji views, each with its own animator. A count of
 * zero or less adds nothing.
 */
class FlyingEmojiAnimator(
        private val flyingEmojis: FlyingEmojis,
        private val reaction: Reaction
)
    : Runnable {
    override fun run() {
        var delay: Long
        for (i in 0 until reaction.count) {
            val emojiTextView = EmojiTextView(flyingEmojis.context)
            emojiTextView.text = reaction.emojiUtf
            emojiTextView.alpha = 0F
            flyingEmojis.addView(emojiTextView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            // Each emoji starts 400 ms after the previous one
            delay = i * 400L
            val basePosition = Random.nextDouble(0.0, 5.0)
            val amplitudeSin = Random.nextDouble(0.5, 1.0)
            // The view was just added and not laid out, so its height is 0 here. The max keeps the
            // upper bound above the lower one, since nextInt throws otherwise: with emojiSize 60
            // and height 100, the bounds are 60 and max(61, 40) = 61, so baseY is 60.
            val baseY = Random.nextInt(flyingEmojis.emojiSize.toInt(), Math.max(flyingEmojis.emojiSize.toInt() + 1, flyingEmojis.height - flyingEmojis.emojiSize.toInt() - emojiTextView.height))
            // The upper bound is exclusive, so this yields 1 and the animator runs from 0 to 1.
            val numberOfFloats = Random.nextInt(1, 2).toFloat()
            // setTextSize(Float) takes sp, so the size falls between 27 and 39 sp.
            emojiTextView.setTextSize(Random.nextDouble(27.0, 39.0).toFloat())

            val pathFunction = EmojiPathFunction(flyingEmojis, amplitudeSin, basePosition, baseY, numberOfFloats, emojiTextView)
            val valueAnimator = ValueAnimator.ofFloat(0F, numberOfFloats)
            valueAnimator.addUpdateListener(EmojiUpdateListener(flyingEmojis, pathFunction, emojiTextView, delay))
            valueAnimator.addListener(EmojiFadeInListener(flyingEmojis, pathFunction, emojiTextView, delay))
            valueAnimator.addListener(EmojiRemoveListener(flyingEmojis, pathFunction, emojiTextView, delay))
            // Each emoji crosses in 8 to 12 seconds, plus its start delay.
            valueAnimator.duration = Random.nextLong(8000L, 12000L)
            valueAnimator.startDelay = delay
            valueAnimator.start()
        }
    }

}
