// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge), which no registry here
// serves: a plain WebView with the constructors layout inflation needs.
package com.github.lzyzsd.jsbridge

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class BridgeWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr)
