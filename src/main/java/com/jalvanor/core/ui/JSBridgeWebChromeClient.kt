package com.jalvanor.core.ui

import android.app.Activity
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import com.github.lzyzsd.jsbridge.BridgeWebView

/**
 * Chrome client of the web page; with a title view it shows the page's own title there.
 */
class JSBridgeWebChromeClient(
    @Suppress("UNUSED_PARAMETER") activity: Activity,
    private val titleView: TextView?,
    @Suppress("UNUSED_PARAMETER") webView: BridgeWebView
) : WebChromeClient() {

    constructor(activity: Activity, webView: BridgeWebView) : this(activity, null, webView)

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        if (!title.isNullOrEmpty()) titleView?.text = title
    }
}
