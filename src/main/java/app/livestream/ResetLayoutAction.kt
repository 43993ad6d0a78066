/*
 * Puts the banner back at rest by setting the text width back to wrap_content and zeroing the
 * card's X and Y translation.
 */
package app.livestream

import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView

class ResetLayoutAction(val textView: TextView, val cardView: CardView) : () -> Unit {
    
    fun resetWidth() {
        val layoutParams = textView.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // Reassigning layoutParams makes the view lay itself out again with the new width.
        textView.layoutParams = layoutParams
        cardView.translationX = 0.0f
        cardView.translationY = 0.0f
    }
    
    override fun invoke() {
        resetWidth()
    }
}
