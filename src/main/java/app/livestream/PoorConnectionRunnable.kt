/*
 * Collapses the poor-connection text to zero width, then posts BannerSlideTask on the text view.
 * The posted task runs on the UI queue only after this run returns.
 */
package app.livestream

import android.widget.TextView
import androidx.cardview.widget.CardView
import com.qualarel.zumbaanywhere.view.livestream.LivestreamAnimator

class PoorConnectionRunnable(
    val animator: LivestreamAnimator,
    val poorConnectionView: CardView,
    val poorConnectionTextView: TextView
) : Runnable {
    
    override fun run() {
        val layoutParams = poorConnectionTextView.layoutParams
        layoutParams.width = 0
        poorConnectionTextView.layoutParams = layoutParams
        poorConnectionTextView.post(BannerSlideTask(animator, poorConnectionView))
    }
}
