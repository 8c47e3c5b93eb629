/*
 * Opens JSWebViewActivity through the "/core/webview" route with url and title extras. Web
 * addresses load with the given title, or with the page's own title when none is given. Back and
 * close finish the page, other schemes are handed to another app, and an empty address shows a
 * toast.
 */
package com.jalvanor.core

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.jalvanor.core.ui.JSWebViewActivity
import com.jalvanor.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class WebPageTest : AppTest() {

    private fun open(url: String, title: String): JSWebViewActivity {
        // navigation() only records the started intent under Robolectric; the activity is then
        // built from that intent.
        ARouter.getInstance().build("/core/webview").withString("url", url).withString("title", title).navigation()
        return start(JSWebViewActivity::class.java, nextStartedActivity()).get()
    }

    @Test
    fun webAddressLoadsWithTitleAndBackAndCloseFinish() {
        val page = open("https://h5.course.example/a", "用户协议")
        val webView = page.findViewById<BridgeWebView>(R.id.js_webview)
        assertEquals("https://h5.course.example/a", shadowOf(webView).lastLoadedUrl)
        assertEquals("用户协议", page.findViewById<TextView>(R.id.tv_title).text.toString())

        page.findViewById<ImageView>(R.id.ll_back).performClick()
        assertTrue(page.isFinishing)
        val other = open("http://h5.course.example/b", "")
        other.findViewById<ImageView>(R.id.img_close).performClick()
        assertTrue(other.isFinishing)
    }

    @Test
    fun withoutTitleThePageTitleShows() {
        val page = open("https://h5.course.example/a", "")
        val webView = page.findViewById<BridgeWebView>(R.id.js_webview)
        // Simulates the page reporting its title, which replaces the empty one.
        shadowOf(webView).webChromeClient.onReceivedTitle(webView, "页面标题")
        assertEquals("页面标题", page.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun otherSchemesGoToAnotherAppAndAnEmptyAddressToasts() {
        val page = open("weixin://dl/business", "")
        val handedOn = nextStartedActivity()!!
        assertEquals(Intent.ACTION_VIEW, handedOn.action)
        assertEquals(Uri.parse("weixin://dl/business"), handedOn.data)
        // The page finishes after handing the address on.
        assertTrue(page.isFinishing)

        // With an empty url, the toast is the only result checked.
        open("", "")
        assertEquals("网页加载路径不能为空", ShadowToast.getTextOfLatestToast())
    }
}
