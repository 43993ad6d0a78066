/*
 * Slides the anchor view along a decelerating 400 ms curve until its right edge is 20 dp left of
 * the recording footer and its top edge sits at the banner top margin.
 */
package app.livestream

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import app.network.error.Utils
import com.qualarel.zumbaanywhere.view.livestream.LivestreamAnimator
import com.meldetor.zinrecord.R

class BannerSlideTask constructor(
    val animator: LivestreamAnimator,
    val anchorView: View
) : Runnable {

    override fun run() {
        val footerRoot = animator.rootView.findViewById<FrameLayout>(R.id.recording_footer_root)
        // Translations are relative to the laid-out position, and views must be laid out first.
        // For example, footer left 900, anchor right 300 and 20 dp at density 2 give endX 560.
        val startPos = (footerRoot.left - anchorView.right).toFloat()
        val endX = startPos - Utils.dpToPx(20, animator.context.resources)

        val startY = -anchorView.top.toFloat()
        val endY = startY + animator.context.resources.getDimensionPixelSize(R.dimen.live_stream_banner_margin_top)

        val propertyAnimator = anchorView.animate()
            .translationX(endX)
            .translationY(endY)
        propertyAnimator.interpolator = DecelerateInterpolator()
        propertyAnimator.duration = 400L
        propertyAnimator.start()
    }
}
