package com.almera.android.proxy.ui.other

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows the page named by the "intent_url" extra (privacy policy, help).
 */
class WebActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        intent.getStringExtra("intent_url")?.let { webView.loadUrl(it) }
    }
}
