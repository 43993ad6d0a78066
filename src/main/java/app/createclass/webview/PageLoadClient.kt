/*
 * Signals the presenter each time the WebView finishes loading a page, which ends the loading
 * state.
 */
package app.createclass.webview

import android.webkit.WebView
import android.webkit.WebViewClient

class PageLoadClient(private val fragment: ClassWebViewFragment) : WebViewClient() {
  override fun onPageFinished(view: WebView, url: String) {
    super.onPageFinished(view, url)
    fragment.presenter.pageFinishedSubject.onNext(Unit)
  }
}
