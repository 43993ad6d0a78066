package app.network

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens a page in a Custom Tab when the device has a browser that provides them. Otherwise, and for
 * the app's own files, which a browser cannot read, the page opens in the app's WebViewActivity
 * with title in its toolbar.
 */
object TabLauncher {

    fun openUrl(context: Context, url: String, title: String) {
        val uri = Uri.parse(url)
        if (uri.scheme != "file" && CustomTabsClient.getPackageName(context, null) != null) {
            CustomTabsIntent.Builder().build().launchUrl(context, uri)
            return
        }
        // Named by class name, so this launcher does not depend on the screen's code.
        val intent = Intent().setClassName(context, "com.qualarel.zumbaanywhere.view.webview.WebViewActivity")
                .putExtra("extra_url", url)
        // An empty title is not passed, so WebViewActivity shows its default one.
        if (title.isNotEmpty()) {
            intent.putExtra("extra_name", title)
        }
        context.startActivity(intent)
    }
}
