/*
 * Opens the system image picker when the page asks for a file and stores the page's callback in
 * the fragment, so its onActivityResult and image stream can answer it later.
 */
package app.createclass.webview

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

// Lets the page pick an image through the system document picker
class FileChooserChromeClient(private val fragment: ClassWebViewFragment) : WebChromeClient() {

  override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
    fragment.filePathCallback = filePathCallback
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
      .addCategory(Intent.CATEGORY_OPENABLE)
      .setType("image/*")
      .addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    fragment.startActivityForResult(intent, ClassWebViewFragment.RECOGNIZE_IMAGE_CODE)

    // Returning true tells the WebView that the request is handled and the callback will be
    // called.
    return true
  }
}
