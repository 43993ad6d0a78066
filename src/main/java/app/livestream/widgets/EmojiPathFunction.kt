/*
 * Maps an animator value to the emoji's translation and rotation. EmojiUpdateListener calls it on
 * every frame.
 */
package app.livestream.widgets

import androidx.emoji.widget.EmojiTextView
import com.qualarel.zumbaanywhere.widgets.FlyingEmojis

class EmojiPathFunction(private val flyingEmojis: FlyingEmojis,
                        private val amplitudeSin: Double,
                        private val basePosition: Double,
                        private val baseY: Int,
                        private val numberOfFloats: Float,
                        private val emojiTextView: EmojiTextView
) : (Float) -> Unit {

    override fun invoke(value: Float) {
        updatePosition(value)
    }

    // Moves the emoji from right to left across the view along a sine wave around baseY
    fun updatePosition(value: Float) {
        val time = value * Math.PI * 2
        val y = flyingEmojis.emojiSize * (amplitudeSin * Math.sin(time - basePosition)).toFloat() + baseY
        // value/numberOfFloats runs 0 to 1, so x goes from width down to -emojiTextView.width;
        // with width 1000, view width 40 and value 0.5 of 1, x = 1000 - 1040 * 0.5 = 480.
        val x = (flyingEmojis.width - (flyingEmojis.width + emojiTextView.width) * (time / (numberOfFloats * Math.PI * 2))).toFloat()

        emojiTextView.translationX = x
        emojiTextView.translationY = y
        emojiTextView.rotation = -1.0F * flyingEmojis.screenRotation
    }
}
