package com.tellerel.core.activities

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.elvonex.core.constants.GlobalKeys

/**
 * Shows the GlobalKeys.url extra in a WebView under the GlobalKeys.title extra.
 */
class BrowserActivity : AppCompatActivity() {

    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra(GlobalKeys.title) ?: ""
        setTitle(title)
        webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            // Links open here rather than in another browser.
            webViewClient = WebViewClient()
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(this@BrowserActivity).apply {
                text = title
                textSize = 18f
                setPadding(32, 32, 32, 32)
            })
            addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        webView.loadUrl(intent.getStringExtra(GlobalKeys.url) ?: "")
    }
}
