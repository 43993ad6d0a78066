/*
 * Clickable span that opens the class liability waiver page.
 */
package app.home.empty.students

import android.text.style.ClickableSpan
import android.view.View
import app.network.TabLauncher

class WaiverLinkSpan(val activity: ClassStudentsActivity) : ClickableSpan() {

  override fun onClick(widget: View) {
    // Opens the waiver in a browser tab through TabLauncher.
    TabLauncher.openUrl(activity, "https://www.dancefit.example/support/class-liability-waiver-release", "")
  }

}
