/*
 * Supplies the title, subtitle and two button labels of a base dialog. The left button only
 * dismisses the dialog, while the right one opens a fixed web page through TabLauncher with an
 * account title and then dismisses. findDialogView caches looked-up views by id.
 */
package app.ui.login.dialog

import android.view.View
import app.base.BaseDialogFragment
import app.network.TabLauncher
import com.meldetor.zinrecord.R

class FacebookErrorDialog : BaseDialogFragment() {

  // Views already looked up by id in the current view
  private var viewCache: HashMap<Int, View?>? = null

  override fun setupContent() = Unit

  fun findDialogView(id: Int): View? {
    val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
    // An id that was not found is cached as null and is searched again on the next call. With no
    // view yet, null is returned and nothing is cached.
    var found = cache[id]
    if (found == null) {
      val root = view ?: return null
      found = root.findViewById(id)
      cache[id] = found
    }
    return found
  }

  override fun getLeftButtonText() = getString(R.string.cancel)

  override fun getRightButtonText() = getString(R.string.facebook_error_connect)

  override fun onLeftBtnClick() = dismiss()

  override fun onRightBtnClick() {
    TabLauncher.openUrl(
        requireContext(),
        "https://www.fitness.example/profile?utm_source=studio&utm_medium=authentication&utm_campaign=get_into_good_standing",
        resources.getString(R.string.webview_account)
    )
    dismiss()
  }

  override fun getTitle() = getString(R.string.hold_on_there)

  override fun getSubtitle() = getString(R.string.facebook_error_subtitle)

  override fun onStarted() {
    // Emptying the cache on start and on view destruction keeps views from an earlier view
    // hierarchy from being returned.
    viewCache?.clear()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    onStarted()
  }
}
