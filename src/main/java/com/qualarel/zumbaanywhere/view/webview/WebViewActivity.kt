/*
 * Shows the URL from the intent in a WebView under a toolbar whose title comes from the intent or
 * falls back to the help string.
 */
package com.qualarel.zumbaanywhere.view.webview

import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.view.webview.AppWebViewClient
import com.meldetor.zinrecord.R

class WebViewActivity : AppCompatActivity() {

    private lateinit var webView: WebView
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_web_view)

        webView = findViewById(R.id.activity_webview_webview)

        // The URL extra is required; without it onCreate throws and the activity fails to start.
        val url = intent.getStringExtra("extra_url")
                ?: throw IllegalStateException("Required value was null.")

        title = intent.getStringExtra("extra_name")

        setSupportActionBar(findViewById(R.id.activity_webview_toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            // Inside apply, this is the action bar, so the activity's field is qualified; a
            // missing name falls back to the help string.
            setTitle(this@WebViewActivity.title ?: resources.getString(R.string.help))
        }

        // Pages may run script and open windows, but pages loaded from file URLs get no access to
        // other files or to other origins.
        webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportZoom(true)
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }
        webView.webChromeClient = WebChromeClient()
        // The client is built with the starting URL as well as the activity.
        webView.webViewClient = AppWebViewClient(this, url)
        webView.loadUrl(url)
    }

    override fun onBackPressed() {
       // Back steps through page history first and leaves the activity only when there is none.
       if (webView.canGoBack()) {
           webView.goBack()
       } else {
           super.onBackPressed()
       }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up closes the activity rather than opening a parent screen.
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
