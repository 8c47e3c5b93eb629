/*
 * Shows a page in a BridgeWebView, or hands a non-web URI to another app, using a url and an
 * optional title that ARouter injects. onCreate injects the fields, inflates the layout, then
 * calls setUp, which sets the title, picks the chrome client and either loads or dispatches the
 * url. setListener then wires the close and back buttons. Injection has to run before setUp,
 * because setUp reads both fields.
 */
package com.jalvanor.core.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.jalvanor.core.R
import com.jalvanor.core.view.FollowIosToast
import java.net.URISyntaxException

/**
 * JS交互类的webview
 * */
class JSWebViewActivity : BaseActivity() {

    @JvmField
    @Autowired
    var url = ""

    /**
     * When this stays empty, the chrome client is also given the title TextView. Otherwise this
     * text is shown as a fixed title.
     */
    @JvmField
    @Autowired
    var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setUp, or url and title are still their empty defaults when they are
        // read.
        ARouter.getInstance().inject(this)

        setContentView(R.layout.core_js_webview_activity)

        setUp()

        setListener()

    }

    private fun setListener() {
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            finish()
        }
        // Steps back through the web history first, and closes the screen only when there is none.
        findViewById<ImageView>(R.id.ll_back).setOnClickListener {
             canGoBack()
        }
    }

    private fun setUp() {

        // Placeholder text, which is overwritten below when a title was injected.
        findViewById<TextView>(R.id.tv_title).text = "加载网页中..."

        if (title.isEmpty()){
            findViewById<BridgeWebView>(R.id.js_webview).webChromeClient = JSBridgeWebChromeClient(
                this,
                findViewById(R.id.tv_title),
                findViewById(R.id.js_webview)
            )
        }else{
            findViewById<TextView>(R.id.tv_title).text = title
            findViewById<BridgeWebView>(R.id.js_webview).webChromeClient = JSBridgeWebChromeClient(
                this,
                findViewById(R.id.js_webview)
            )
        }

        if (url.isNotEmpty()) {
            // Only http and https URLs load in the web view. Anything else, such as an "intent:"
            // URI or a custom app scheme, is parsed into an Intent and started as another app.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                findViewById<BridgeWebView>(R.id.js_webview).loadUrl(url)
            } else {
                var intent: Intent ?= null
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                } catch (e: URISyntaxException) {
                    FollowIosToast.myToast(this, "网页加载路径似乎不正确")
                }

                if (intent != null) {
                    // BROWSABLE plus a cleared component and selector mean the parsed URI cannot
                    // name an exact target. Only activities that accept browsable links can
                    // resolve it.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    try {
                        startActivity(intent)
                        // Closes this screen after a successful hand-off, so an empty web page
                        // does not stay on the back stack.
                        finish()
                    } catch (e: ActivityNotFoundException) {
                        FollowIosToast.myToast(this, "应用未安装，请先下载应用")
                    }

                } else {
                    FollowIosToast.myToast(this, "应用未安装，请先下载应用")
                }

            }
        } else {
            // With an empty url the activity stays open, showing only the placeholder title.
            FollowIosToast.myToast(this, "网页加载路径不能为空")
        }


    }

    private fun canGoBack(){
        if (findViewById<BridgeWebView>(R.id.js_webview).canGoBack()){
            findViewById<BridgeWebView>(R.id.js_webview).goBack()
        }else{
            finish()
        }
    }
}
