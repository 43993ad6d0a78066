/*
 * Makes footer text clickable; a tap opens a fixed web page through TabLauncher.
 */
package app.livestream

import android.text.style.ClickableSpan
import android.view.View
import app.network.TabLauncher

class SpeedLinkSpan(
    val sheet: QualityBottomSheet
) : ClickableSpan() {

    /**
     * requireContext throws if the sheet is detached when the tap arrives.
     */
    override fun onClick(widget: View) {
        TabLauncher.openUrl(sheet.requireContext(), "https://www.speed.io/", "")
    }
}
