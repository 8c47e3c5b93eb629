/*
 * Shows the image of the start-up resource passed from the splash, then opens main after three
 * seconds or sooner on skip. Tapping the image opens the resource's url with ACTION_VIEW. ARouter
 * injection fills resource from the "resource" extra, so it must run before setUp reads it.
 * UACountUtil events are recorded on show, skip, image tap and destroy.
 */
package com.jalvanor.xlxk.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvanor.api.app.model.StartUpData
import com.jalvanor.core.ui.BaseActivity
import com.jalvanor.core.util.GlideUtils
import com.jalvanor.xlxk.R
import com.xncredit.uamodule.util.UACountUtil
import kotlinx.android.synthetic.main.activity_welcom.*

/**
 * 欢迎页投放
 */
class WelcomeActivity : BaseActivity() {

    private var handler: Handler? = null

    @Autowired
    @JvmField
    var resource: StartUpData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede setUp, which reads resource.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_welcom)
        UACountUtil.NewCountBtn("HX_14", "HX_14", "0", "", "", "2")
        setUp()
        setListener()
    }

    private fun setListener() {
        tv_skip.setOnClickListener {
            UACountUtil.NewCountBtn("HX_1402", "HX_14", "1", "", "", "1")
            // The pending timed goMain is dropped by onDestroy once finish has run.
            goMain()
        }

        img_welcom.setOnClickListener {
            UACountUtil.NewCountBtn("HX_1401", "HX_14", "1", "", "", "1")
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // An image without a link, or a link no app opens, leaves the page as it is.
            val url = Uri.parse(resource?.url ?: return@setOnClickListener)
            intent.data = url
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }

    private fun setUp() {
        handler = Handler()
        resource?.let {
            it.img?.let { url ->
                GlideUtils.loadImageView(this, url, img_welcom)
            }
        }
        // The timer is posted even when there is no image to show.
        handler?.postDelayed({
            goMain()
        }, 3000)
    }

    private fun goMain() {
        ARouter.getInstance().build("/app/main").navigation()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        UACountUtil.NewCountBtn("HX_14", "HX_14", "0", "", "", "3")
        // Nulling the handler after clearing it makes a second onDestroy do nothing.
        if (handler != null) {
            handler?.removeCallbacksAndMessages(null)
            handler = null
        }
    }
}
