/*
 * Keeps page loads inside the WebView only for network URLs that contain "studio.example"; any
 * other link is handed to an external app. The progress bar is hidden when a page finishes.
 */
package app.view.webview

import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.network.error.setGone
import com.qualarel.zumbaanywhere.view.webview.WebViewActivity
import com.meldetor.zinrecord.R

class AppWebViewClient(private val activity: WebViewActivity,
                       startUrl: String) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        activity.findViewById<ProgressBar>(R.id.webview_progress).setGone()
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (!URLUtil.isNetworkUrl(url) || !url.contains("studio.example")) {
            val urlWithScheme = if (Uri.parse(url).scheme == null) {
                "http://" + url
            } else {
                url
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlWithScheme))
            activity.startActivity(intent)
            return true
        }

        return false
    }
}
