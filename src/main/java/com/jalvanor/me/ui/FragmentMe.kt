/*
 * Builds the "me" screen, which shows the login state, cache size, app version and an optional
 * banner ad, plus links to agreements, about and feedback. Once the view exists, it asks the view
 * model for a banner, fills the cache and version labels, observes the banner LiveData and wires
 * every click handler. Login state lives in the stored "IS_LOGIN" flag: onResume reads it to
 * switch the login label and the logout button, and loginOut writes false to it. The ad observer
 * saves the banner's action in homeAction, which the ad image click later hands to OpAdUtil.
 */
package com.jalvanor.me.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.jalvanor.api.home.model.HomeAction
import com.jalvanor.api.login.LoginLocalDataSource
import com.jalvanor.core.dialog.CommonDialog
import com.jalvanor.core.extension.cacheSize
import com.jalvanor.core.extension.clearAllCache
import com.jalvanor.core.extension.versionName
import com.jalvanor.core.ui.BaseFragment
import com.jalvanor.core.util.GlideUtils
import com.jalvanor.core.util.OpAdUtil
import com.jalvanor.core.util.ResourcesUtils
import com.jalvanor.core.util.SPUtils
import com.jalvanor.core.view.FollowIosToast
import com.jalvanor.login.util.LoginUtil
import com.jalvanor.me.R
import com.tencent.bugly.beta.Beta
import com.xncredit.uamodule.util.UACountUtil

import kotlinx.android.synthetic.main.me_fragment.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class FragmentMe : BaseFragment() {

    private val fragmentMeViewModel by viewModel<FragmentMeViewModel>()
    private val loginLocalDataSource by inject<LoginLocalDataSource>()

    /**
     * Set only when a banner with a non-empty image arrives, so it stays null until then.
     */
    private var homeAction: HomeAction? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.me_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ad request goes out before the observer is attached in setUpData; LiveData still
        // delivers an already posted value once observed, so the banner is not lost.
        setUp()
        setUpData()
        setListener()
    }

    private fun setUp() {
        fragmentMeViewModel.getAd("xlxk", "ad.banner.mypage")
    }

    private fun setUpData() {
        // An empty string here doubles as the marker the clear-cache click checks to decide there
        // is nothing to clear.
        tv_cache.text = context?.cacheSize()?: ""
        tv_version.text = context?.versionName()
        fragmentMeViewModel.meAd.observe(viewLifecycleOwner, Observer {
            // A banner without an image leaves cl_ad as laid out and homeAction unchanged.
            if (!it.img.isNullOrEmpty()){
                homeAction = it.action
                cl_ad.visibility = View.VISIBLE
                GlideUtils.loadImageByRounded(context!!, it.img, img_ad, 12, 0)
            }
        })

    }

    private fun setListener() {
        // The tap is counted every time, but login opens only when the stored flag is false and
        // initVerify returns true.
        tv_login.setOnClickListener {
            //在进入到登录页面之前，先埋点：进入-》登录
            UACountUtil.NewCountBtn("XK_0308","XK_03","1","","","1")
            //未登录状态下点击触发登录
            if (!SPUtils.decodeBoolean("IS_LOGIN")!!){
                //初始化验证
                // Unavailable, it has opened the login/register screen and no token is asked for.
                if (LoginUtil.initVerify(context!!)) {
                    //去登陆
                    LoginUtil.goLogin(context!!)
                }
            }

        }
        // Both agreement rows use the shared web view route, with the URL read from stored strings
        // and a localized title.
        ll_waiver.setOnClickListener {
            ARouter.getInstance().build("/core/webview")
                .withString("url", SPUtils.decodeString("USERAGREEMENT"))
                .withString("title", ResourcesUtils.getString(context, R.string.me_waiver))
                .navigation()
        }
        ll_privacy_police.setOnClickListener {
            ARouter.getInstance().build("/core/webview")
                .withString("url", SPUtils.decodeString("SECAGREEMENT"))
                .withString("title", ResourcesUtils.getString(context, R.string.me_privacy_police))
                .navigation()
        }
        ll_clear_cache.setOnClickListener {
            // Reads the label rather than recomputing the size, so it relies on the text set in
            // setUpData and after each clear.
            if (tv_cache.text.toString().isNotEmpty()) {
                //弹出确认框
                val dialog = CommonDialog(null, null, "确认删除缓存", object : CommonDialog.OnClickListener {
                    override fun onClickSumbit(dialogFragment: DialogFragment) {
                        dialogFragment.dismiss()
                        context?.clearAllCache()
                        // Recomputed after clearing so the label, and the emptiness check above,
                        // reflect the new size.
                        tv_cache.text = context?.cacheSize() ?: ""
                    }

                    override fun onClickCancel(dialogFragment: DialogFragment) {
                        dialogFragment.dismiss()
                    }
                })
                dialog.show(fragmentManager!!,"clear cache")
            } else {
                FollowIosToast.myToast(context, "当前暂无缓存文件，无需清理")
            }
        }
        tv_login_out.setOnClickListener {
            //弹出确认框
            val dialog = CommonDialog(null, null, "是否要退出该账号", object : CommonDialog.OnClickListener {
                override fun onClickSumbit(dialogFragment: DialogFragment) {
                    // Only the confirm button logs out; cancel just dismisses.
                    loginOut()
                    dialogFragment.dismiss()
                }

                override fun onClickCancel(dialogFragment: DialogFragment) {
                    dialogFragment.dismiss()
                }
            })
            dialog.show(fragmentManager!!,"login out")

        }
        ll_version.setOnClickListener {
            Beta.checkUpgrade()
        }
        img_ad.setOnClickListener {
            UACountUtil.NewCountBtn("XK_0301","XK_03","1","","","1")
            // homeAction may still be null if no banner with an image has arrived yet.
            OpAdUtil.openAd(homeAction, null, context)
        }
        ll_about_us.setOnClickListener {
            ARouter.getInstance().build("/me/aboutus").navigation()
        }

        ll_feedback.setOnClickListener {
            //埋点计数
            UACountUtil.NewCountBtn("XK_0302","XK_03","1","","","1")
            //进入反馈页面
            ARouter.getInstance().build("/me/feedback").navigation()
        }
    }

    /**
     * Writes false to the stored flag first so later onResume calls show the logged-out state,
     * then resets the label, lets the view model end the session and hides the logout button.
     */
    internal fun loginOut() {
        SPUtils.encode("IS_LOGIN", false)

        tv_login.text = getString(R.string.me_login)

        fragmentMeViewModel.loginOut()

        tv_login_out.visibility = View.GONE
    }

    /**
     * 我的页面的埋点计数，并按登录状态刷新界面
     *
     */
    override fun onResume() {
        super.onResume()
        // Counts the page view; onPause sends the same ids with a different last argument.
        UACountUtil.NewCountBtn("XK_03", "XK_03", "0", "", "", "2")

        // Checked on every resume, so a login finished on another screen shows here on return.
        if (SPUtils.decodeBoolean("IS_LOGIN")!!) {
            //已登录
            tv_login.text = loginLocalDataSource.getUser()?.nickName

            if (tv_login_out.visibility == View.GONE) {
                tv_login_out.visibility = View.VISIBLE
            }
        } else {
            tv_login.text = getString(R.string.me_login)

            if (tv_login_out.visibility == View.VISIBLE) {
                tv_login_out.visibility = View.GONE
            }
        }
    }

    override fun onPause() {
        super.onPause()
        UACountUtil.NewCountBtn("XK_03","XK_03","0","","","3")
    }
}
