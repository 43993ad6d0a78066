/*
 * Reports whether the animator's content has been shown for longer than its hide delay. Equal
 * elapsed time counts as not stale.
 */
package app.livestream

import com.qualarel.zumbaanywhere.view.livestream.LivestreamAnimator

class AnimatorStaleCheck(val animator: LivestreamAnimator) : () -> Boolean {
    
    fun isStale(): Boolean {
        return System.currentTimeMillis() - animator.shownAt > animator.hideDelayMillis
    }
    
    override fun invoke(): Boolean {
        return isStale()
    }
}
