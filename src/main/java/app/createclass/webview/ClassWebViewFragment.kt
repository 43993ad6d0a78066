/*
 * Hosts the web class form: it titles the toolbar by form type, sets up a WebView with a
 * JavaScript bridge and custom clients, and renders the presenter streams. A shimmer shows until
 * loadingState emits false, the fetched link is loaded, and link errors go to a snackbar. Image
 * picking is a round trip: the chrome client stores filePathCallback and opens the picker,
 * onActivityResult pushes the URI to the presenter, and the downscaled file or null goes back to
 * the page through that callback.
 */
package app.createclass.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.error.AppError
import app.error.ErrorDispatcher
import app.error.SnackbarErrorHandler
import app.error.logAndGetMessage
import app.network.error.setGone
import app.network.error.setVisible
import app.rx.base.LayoutFragment
import arrow.core.Either
import arrow.core.None
import arrow.core.Some
import arrow.core.toOption
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.textview.MaterialTextView
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import com.meldetor.zinrecord.R
import javax.inject.Inject

class ClassWebViewFragment : LayoutFragment(R.layout.fragment_class_webview) {

  /**
   * Set by FileChooserChromeClient; answered with one file on success or with null on cancel or
   * failure.
   */
  var filePathCallback: ValueCallback<Array<Uri>>? = null

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    val uri = data?.data
    // Only an OK result for the picker request that carries a URI goes on to downscaling; anything
    // else cancels the chooser with null.
    if (requestCode == RECOGNIZE_IMAGE_CODE && resultCode == Activity.RESULT_OK && uri != null) {
      presenter.selectedUriSubject.onNext(uri)
    } else {
      filePathCallback?.onReceiveValue(null)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  @Inject
  internal lateinit var presenter: ClassFormPresenter

  @Inject
  internal lateinit var javaScriptInterface: JsBridge

  /**
   * Lazy because it needs the view; errors appear as a snackbar on the root layout with text from
   * logAndGetMessage.
   */
  private val errorDispatcher by lazy {
    ErrorDispatcher(listOf(SnackbarErrorHandler(
      viewProvider = { requireView().findViewById<LinearLayout>(R.id.class_web_view_root) },
      textProvider = { error: AppError ->
        logAndGetMessage(error, resources).toOption()
      }
    )))
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    requireView().findViewById<MaterialTextView>(R.id.class_web_view_toolbar_title).text =
      getString(
        when (presenter.classFormType) {
          is ClassFormType.CreateForm -> R.string.class_web_view_create_toolbar_title
          is ClassFormType.EditClass -> R.string.class_web_view_edit_toolbar_title
          is ClassFormType.RepostClass -> R.string.class_web_view_repost_toolbar_title
        }
      )

    with(requireView().findViewById<WebView>(R.id.class_web_view)) {
      settings.apply {
        javaScriptEnabled = true
        javaScriptCanOpenWindowsAutomatically = true
        setSupportZoom(true)
      }
      // Page scripts reach JsBridge under the name ZinRecordApp.
      addJavascriptInterface(javaScriptInterface, "ZinRecordApp")
      webChromeClient = FileChooserChromeClient(this@ClassWebViewFragment)
      webViewClient = PageLoadClient(this@ClassWebViewFragment)

      // true keeps the shimmer running; the first false hides it and shows the WebView.
      presenter.loadingState.subscribeIn {
        if (it) {
          requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_placeholder).apply {
            showShimmer(true)
          }
        } else {
          requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_placeholder).apply {
            hideShimmer()
            setGone()
          }
          requireView().findViewById<WebView>(R.id.class_web_view).apply {
            setVisible()
          }
        }
      }

      // A Right result loads the form URL, and a Left result goes to the snackbar dispatcher.
      presenter.classLinkResult.subscribeIn { result ->
        when (result) {
          is Either.Right -> loadUrl(result.b.link)
          is Either.Left -> errorDispatcher.dispatch(result.a.toOption())
        }
      }

      presenter.selectedImage.subscribeIn {
        when (it) {
          is Some -> filePathCallback?.onReceiveValue(arrayOf(it.t))
          is None -> {
            // None means downscaling failed: a toast is shown and null ends the page's chooser
            // request.
            Toast.makeText(requireContext(), R.string.error_default, Toast.LENGTH_LONG).show()
            filePathCallback?.onReceiveValue(null)
          }
        }
      }
    }

    // The toolbar's navigation button acts like the system back button.
    with(requireView().findViewById<Toolbar>(R.id.class_payment_toolbar)) {
      navigationClicks().subscribeIn {
        requireActivity().onBackPressed()
      }
    }
  }

  companion object {
    /**
     * Request code used by FileChooserChromeClient when starting the picker and checked in
     * onActivityResult.
     */
    const val RECOGNIZE_IMAGE_CODE = 132
  }
}
