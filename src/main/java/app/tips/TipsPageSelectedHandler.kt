/*
 * Page-change callback: on the last page, such as position 2 of 3, the next button reads get
 * started and skip is hidden; any other page restores both.
 */
package app.tips

import app.network.error.setVisible
import com.qualarel.zumbaanywhere.view.tips.QuickTipsActivity
import com.google.android.material.button.MaterialButton
import com.meldetor.zinrecord.R

class TipsPageSelectedHandler(private val tipsActivity: QuickTipsActivity) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val isLast = position == tipsActivity.pagerAdapter.count - 1
        tipsActivity.findViewById<MaterialButton>(R.id.tips_next).text =
            tipsActivity.getString(if (isLast) R.string.tips_get_started else R.string.tips_next)
        tipsActivity.findViewById<MaterialButton>(R.id.tips_skip)
            .setVisible(!isLast)
    }
}
