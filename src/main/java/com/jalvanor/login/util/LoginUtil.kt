/*
 * Runs one-tap phone-number login through the UMVerify SDK. initVerify must run first: it creates
 * the shared helper, registers one token listener and checks the environment. goLogin then styles
 * the auth page and asks for a token. A token reaches either the registered OnLoginResult or, when
 * none is set, LoginCase on a background coroutine. A failed request either opens the regular
 * login/register screen or closes the auth page.
 */
package com.jalvanor.login.util

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.jalvanor.core.util.LogUtils
import com.jalvanor.core.util.ResourcesUtils
import com.jalvanor.core.util.SPUtils
import com.jalvanor.login.R
import com.jalvanor.login.domain.LoginCase
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet
import com.umeng.umverify.view.UMAuthUIConfig
import com.xncredit.uamodule.util.UACountUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object LoginUtil : KoinComponent {
    /**
     * Written only in onTokenSuccess, and read there right after it is set.
     */
    private var token: String? = null
    /**
     * Set by initVerify. goLogin and the failure path use it with !!, so calling them before
     * initVerify throws NullPointerException.
     */
    private var umVerifyHelper: UMVerifyHelper? = null

    /**
     * Koin resolves this lazily, on first use, which comes only when a token arrives and no
     * OnLoginResult is set.
     */
    private val loginCase: LoginCase by inject()
    /**
     * Once set, it is never cleared in this object, so every later token goes to it instead of to
     * goUvLogin.
     */
    private var onLoginResult: OnLoginResult? = null

    /**
     * Returns the environment check result; only true means goLogin may follow.
     */
    fun initVerify(context: Context): Boolean {
        // The listener outlives the screen, so it holds the application, not the screen.
        val appContext = context.applicationContext
        val mTokenListener: UMTokenResultListener = object : UMTokenResultListener {
            override fun onTokenSuccess(json: String) {
                // the response carries the login token, so it is not written to the log
                Log.e("xxxxxx", "onTokenSuccess")
                var tokenRet: UMTokenRet? = null
                try {
                    tokenRet = JSON.parseObject(json, UMTokenRet::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // A reply that fails to parse leaves tokenRet null and is ignored, as is a reply
                // whose code is exactly "600001". Any other reply is counted and handled as
                // carrying a token.
                if (tokenRet != null && "600001" != tokenRet.code) {
                    UACountUtil.NewCountBtn("XK_030802", "XK_0308", "1", "", "", "1")
                    // A reply without a token ends here.
                    token = tokenRet.token ?: return
                    // Each token goes to exactly one consumer: the registered listener, or
                    // LoginCase when none is set.
                    if (onLoginResult == null) {
                        goUvLogin(appContext, token.toString())
                    } else {
                        onLoginResult?.loginReslut(token.toString())
                    }
                }
            }

            override fun onTokenFailed(json: String) {
                Log.e("xxxxxx", "onTokenFailed:$json")
                var tokenRet: UMTokenRet? = null
                try {
                    tokenRet = JSON.parseObject(json, UMTokenRet::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // A failed parse leaves tokenRet null and, like any code other than "700001",
                // falls to the else branch, which closes the auth page. Only "700001" opens the
                // login/register route.
                if (tokenRet != null && "700001" == tokenRet!!.code) {
                    UACountUtil.NewCountBtn("XK_030803", "XK_0308", "1", "", "", "1")
                    ARouter.getInstance().build("/login/loginregist").navigation()
                } else {
                    umVerifyHelper!!.hideLoginLoading()
                    umVerifyHelper!!.quitLoginPage()
                }
            }
        }

        // The same listener is passed here and again to setAuthListener below, so every token
        // result reaches the callbacks above.
        umVerifyHelper = UMVerifyHelper.getInstance(context, mTokenListener)

        umVerifyHelper!!.setAuthSDKInfo("YOUR_UMVERIFY_AUTH_SDK_INFO")
        // When the environment check fails, the user goes straight to the regular login/register
        // screen, and false tells the caller to ask for no token.
        val result = umVerifyHelper!!.checkEnvAvailable()
        umVerifyHelper!!.setAuthListener(mTokenListener)

        if (!result) {
            LogUtils.e("当前网络不支持，请检测蜂窝网络后重试")
            ARouter.getInstance().build("/login/loginregist").navigation()
        } else {
            UACountUtil.NewCountBtn("XK_030801", "XK_0308", "0", "", "", "2")
        }
        return result
    }

    /**
     * Runs on the Default dispatcher in GlobalScope, so this returns at once and the work is not
     * tied to any screen.
     */
    private fun goUvLogin(context: Context, token: String) {
        GlobalScope.launch(Dispatchers.Default) {
            loginCase.goUvLoginCoroutine(token, context)
        }
    }

    fun setLoginResultListener(onLoginResult: OnLoginResult) {
        this.onLoginResult = onLoginResult
    }

    /**
     * Applies the page style before the request; the outcome arrives later through the listener
     * set in initVerify, with 5000 as the timeout argument.
     */
    fun goLogin(context: Context) {
        configLoginTokenPort(context)
        umVerifyHelper!!.getLoginToken(context, 5000)
    }

    /**
     * The privacy-term URLs are read from SPUtils under "USERAGREEMENT" and "SECAGREEMENT" on each
     * call, so whatever is stored when goLogin runs is what the page shows.
     */
    private fun configLoginTokenPort(context: Context) {
        umVerifyHelper!!.setAuthUIConfig(
            UMAuthUIConfig.Builder()
                .setAppPrivacyOne(ResourcesUtils.getString(context, R.string.login_XL_agreement), SPUtils.decodeString("USERAGREEMENT")) //设置开发者隐私条款1名称和URL(名称，URL)
                .setAppPrivacyTwo(ResourcesUtils.getString(context, R.string.login_privacy_agreement), SPUtils.decodeString("SECAGREEMENT")) //设置开发者隐私条款2名称和URL(名称，URL)
                .setAppPrivacyColor(
                    ResourcesUtils.getColor(context, R.color.login_999999),
                    ResourcesUtils.getColor(context, R.color.login_12C960)
                ) //设置隐私条款名称颜色(基础文字颜色，协议文字颜色)
                .setPrivacyState(false) //设置隐私条款的勾选框的默认状态
                .setCheckboxHidden(false) //设置隐私条款的checkbox是否隐藏
                .setCheckedImgPath("login_sel") //设置checkbox选中时的图片
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setLightColor(true)
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setNavHidden(true)
                .setSloganHidden(true)
                .setLogoImgPath("login_logo")
                .setLogoHeight(112)
                .setLogoWidth(112)
                .setLogBtnText(ResourcesUtils.getString(context, R.string.login_register))
                .setLogBtnBackgroundPath("login_verify_btn_bg")
                .setSwitchAccText(ResourcesUtils.getString(context, R.string.login_change_phone))
                .setSwitchAccTextColor(ResourcesUtils.getColor(context, R.color.login_12C960))
                .setSwitchAccTextSize(15)
                .setNumberColor(ResourcesUtils.getColor(context, R.color.login_333333))
                .setNumberSize(24)
                .create()
        )
    }

    /**
     * When registered, this receives tokens in place of the LoginCase flow.
     */
    interface OnLoginResult {
        fun loginReslut(token: String)
    }
}
