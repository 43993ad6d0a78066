/*
 * Fills in the cross-app login screen for its base class. The avatar is loaded with Glide as a
 * circle crop, showing the given placeholder while it loads. The button and greeting texts are
 * formatted from string resources using the first name or user name. Every error passed to
 * showError goes to a lazily built dispatcher, which shows a snackbar anchored to the screen's
 * root view.
 */
package app.ui.login

import android.widget.ImageView
import android.widget.TextView
import app.error.ErrorDispatcher
import app.error.SnackbarErrorHandler
import app.error.logAndGetMessage
import app.error.AppError
import app.util.RxUtils
import arrow.core.toOption
import com.bumptech.glide.Glide
import com.meldetor.zinrecord.R

class CrossAppLoginFragment : app.login.ui.CrossAppLoginFragment() {

  private val errorDispatcher by lazy {
    ErrorDispatcher(listOf(SnackbarErrorHandler<AppError>(
      viewProvider = { RxUtils.viewById(this, R.id.cross_app_login_root) },
      textProvider = { logAndGetMessage(it, resources).toOption() }
    )))
  }

  override fun getPlaceholderIconRes() = R.drawable.img_logo_btn

  override fun showAvatar(imageUrl: String, placeholderResId: Int) {
    Glide
      .with(this)
      .load(imageUrl)
      .placeholder(placeholderResId)
      .circleCrop()
      .into(requireActivity().findViewById<ImageView>(R.id.cross_app_login_avatar))
  }

  override fun bindViews() {
    findNotMeButton().text = getString(R.string.cross_app_login_not_me)
  }

  override fun updateFirstName(firstName: String) {
    findContinueButton().text = getString(R.string.cross_app_login_button, firstName)
  }

  override fun updateUserName(userName: String) {
    requireActivity().findViewById<TextView>(R.id.cross_app_login_text).text =
      getString(R.string.cross_app_login_user_name, userName)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Clears this fragment's subscriptions only after the base class has torn down the view.
    disposables.clear()
  }

  override fun showError(error: AppError) {
    errorDispatcher.dispatch(error.toOption())
  }
}
