/*
 * Shows one article: its title, optional author and HTML body in a WebView, plus an optional ad
 * banner. ARouter fills articleid and key from the route extras, setUp asks the view model to
 * fetch the article and the ad, and setUpData observes its LiveData to render results, errors and
 * the loading state. Order in onCreate matters: inject must run before anything reads articleid or
 * key, and initView must run before setListener because it assigns the lateinit views.
 */
package com.jalvanor.home.ui

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvanor.core.ui.BaseActivity
import com.jalvanor.core.util.GlideUtils
import com.jalvanor.core.util.OpAdUtil
import com.jalvanor.core.util.SPUtils
import com.jalvanor.core.view.FollowIosToast
import com.jalvanor.home.R
import com.jalvanor.wxdialog.ui.OrganizationSeeMoreDialog
import com.xncredit.uamodule.util.UACountUtil
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * HomeEvaluateFragment in this document opens this route with the "articleid" and "key" extras.
 */
@Route(path = "/home/article")
class ArticleContentActivity : BaseActivity() {
    private lateinit var llBack: LinearLayout
    private lateinit var tvTitle: TextView

    /**
     * ARouter.inject sets this from the "articleid" extra, so it holds 0 until onCreate calls
     * inject.
     */
    @Autowired
    @JvmField
    var articleid = 0

    @Autowired
    @JvmField
    var key:String = ""

    /**
     * Lazy, so the view model is first created in setUp during onCreate.
     */
    private val articleContentViewModel by lazy { getViewModel<ArticleContentViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_article_detail)
        // Must come before the counter call and setUp, which read articleid and key; called
        // earlier, they would see 0 and "".
        ARouter.getInstance().inject(this)
        UACountUtil.NewCountBtn("XK_010801","XK_0108","3","",articleid.toString(),"2")
        // Assigns llBack, which setListener uses; swapping the two calls throws
        // UninitializedPropertyAccessException.
        initView()
        setUp()
        setUpData()
        setListener()
    }

    private fun setUp() {
        articleContentViewModel.getArticleContent("xlxk", articleid, key)
        articleContentViewModel.getArticleAd("xlxk", "ad.banner.evaluation.detailedpage.bkzx")
    }

    private fun setUpData() {
        // Each emission always sets the title, but shows the author only when it is non-null and
        // non-empty; otherwise the author view keeps its layout visibility.
        articleContentViewModel.getArticleContent().observe(this, Observer {
            findViewById<TextView>(R.id.tv_article_title).text = it.title
            if (!it.author.isNullOrEmpty()){
                findViewById<TextView>(R.id.tv_article_auth).visibility= View.VISIBLE
                findViewById<TextView>(R.id.tv_article_auth).text = it.author
            }
            // The body is header plus the content wrapped in a Rich-text tag, loaded with a null
            // base URL, so "<p>Hi</p>" becomes header + "<Rich-text><p>Hi</p></Rich-text>" and
            // header's CSS classes style the markup.
            findViewById<WebView>(R.id.web_article).loadDataWithBaseURL(null, header + "<Rich-text>" + it.content + "</Rich-text>", "text/html", "utf-8", null)
        })
        articleContentViewModel.getError().observe(this, Observer {
            FollowIosToast.myToast(this, it)
        })
        // True shows the loading indicator and false hides it, so it follows the view model's
        // loading flag.
        articleContentViewModel.getDataLoading().observe(this, Observer {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        })
        // The ad container becomes visible only once an ad arrives; with no emission it keeps its
        // layout visibility.
        articleContentViewModel.getArticleAd().observe(this, Observer { homeBannerData ->
            findViewById<ConstraintLayout>(R.id.cl_ad).visibility=(View.VISIBLE)
            GlideUtils.loadImageByRounded(this,homeBannerData.img,findViewById<ImageView>(R.id.img_ad),12,0)
            // Each emission replaces the click listener, so a tap opens the action of the latest
            // banner.
            findViewById<ImageView>(R.id.img_ad).setOnClickListener({
                UACountUtil.NewCountBtn("XK_010803","XK_0108","3","",articleid.toString(),"1")
                OpAdUtil.openAd(homeBannerData.action,null,this)
            })
        })
    }

    private fun setListener() {
        llBack.setOnClickListener { finish() }
        // Builds the dialog from values stored in SPUtils under WX_NAME, WX_PATH and WX_TYPE; the
        // !! throws a NullPointerException if no WX_TYPE value is stored.
        findViewById<TextView>(R.id.tv_see_more).setOnClickListener({
            UACountUtil.NewCountBtn("XK_010805","XK_0108","3","",articleid.toString(),"1")
            val organizationSeeMoreDialog = OrganizationSeeMoreDialog(null)
            organizationSeeMoreDialog.setWxInfo(SPUtils.decodeString("WX_NAME").toString(), SPUtils.decodeString("WX_PATH").toString(), SPUtils.decodeInt("WX_TYPE")!!)
            organizationSeeMoreDialog.show(supportFragmentManager, "organization_see_more_dialog")
        })
    }

    /**
     * Caches the title views and configures the WebView once, before any content arrives. Wide
     * viewport with overview mode fits the page to the screen width, and zoom is allowed without
     * built-in controls.
     */
    private fun initView() {
        llBack = findViewById(R.id.ll_back)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = getString(R.string.home_article_header)
        findViewById<WebView>(R.id.web_article).settings.setBuiltInZoomControls(false)
        findViewById<WebView>(R.id.web_article).settings.layoutAlgorithm= WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        findViewById<WebView>(R.id.web_article).settings.useWideViewPort=true
        findViewById<WebView>(R.id.web_article).settings.loadWithOverviewMode=true
        findViewById<WebView>(R.id.web_article).settings.savePassword=true
        findViewById<WebView>(R.id.web_article).settings.saveFormData=true
        findViewById<WebView>(R.id.web_article).settings.javaScriptEnabled=true
        findViewById<WebView>(R.id.web_article).settings.blockNetworkImage=false
        findViewById<WebView>(R.id.web_article).settings.setSupportZoom(true)

        findViewById<WebView>(R.id.web_article).settings.setDatabaseEnabled(true) //开启 database storage API功能
        findViewById<WebView>(R.id.web_article).settings.setGeolocationEnabled(true)
        findViewById<WebView>(R.id.web_article).settings.setDomStorageEnabled(true) //开启localStorage功能
        findViewById<WebView>(R.id.web_article).settings.allowFileAccess=true
        // Scroll bars are drawn inside the content and then both are turned off, so the page
        // scrolls without visible bars.
        findViewById<WebView>(R.id.web_article).setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        findViewById<WebView>(R.id.web_article).isVerticalScrollBarEnabled=false
        findViewById<WebView>(R.id.web_article).isHorizontalScrollBarEnabled=false
    }

    /**
     * Logs the same event ids as onCreate with a different final argument.
     */
    override fun onDestroy() {
        super.onDestroy()
        UACountUtil.NewCountBtn("XK_010801","XK_0108","3","",articleid.toString(),"3")
    }
    /**
     * A CSS head block prepended to every article body. It is initialised when the activity is
     * constructed, so it is ready before the first content emission.
     */
    val header="<head><style type=\"text/css\">.format{padding: 20px;}.format_heard{margin:24px 0 16px;position:relative;}.format_line{position:absolute;width:4px;height:16px;border-radius:2px;left:16px;top:16px;background:rgba(110,153,203,1);}.format_title{margin-left:10px;font-size:36px;font-weight:500;color:rgba(51,51,51,1);line-height:1.8em;}.format_describe{padding:24px;font-size:32px;font-weight:400;color:rgba(74,74,74,1);line-height:56px;margin:16px 0;border-radius:8px;background:rgba(238,247,255,1);}.format_name{display:inline;line-height:1.8em;background-size:100% 4px;background-position:0 1.1em;text-shadow:0.05em 0 #fff,-0.05em 0 #fff;background:linear-gradient(rgba(135,170,211,0.5),rgba(135,170,211,0.5)) no-repeat;}.format_describe img{width:100%;}.bottom{width:100%;height:60px;box-sizing:border-box;background:rgba(255,255,255,1);box-shadow:0px 1px 12px 0px rgba(0,0,0,0.1);border-radius:0px 0px 1px 1px;position:fixed;bottom:0;left:0;z-index:9;padding:4px 16px 12px;transition:all 0.4s;}.button{text-align:center;padding:13px 0 15px;box-sizing:border-box;height:44px;border-radius:22px;font-size:16px;font-weight:500;color:rgba(255,255,255,1);line-height:16px;letter-spacing:1px;background:rgba(135,170,211,1);box-shadow:0px 2px 8px 0px rgba(135,170,211,0.5);text-shadow:0px 2px 8px rgba(135,170,211,0.5);}</style></head>"
}
