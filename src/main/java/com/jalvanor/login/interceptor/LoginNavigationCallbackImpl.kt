package com.jalvanor.login.interceptor

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.jalvanor.login.util.LoginUtil

/**
 * Navigation callback of pages behind login: a navigation an interceptor stops starts the
 * one-click login.
 */
class LoginNavigationCallbackImpl(private val context: Context) : NavigationCallback {
    override fun onFound(postcard: Postcard?) {}

    override fun onLost(postcard: Postcard?) {}

    override fun onArrival(postcard: Postcard?) {}

    override fun onInterrupt(postcard: Postcard?) {
        LoginUtil.initVerify(context)
        LoginUtil.goLogin(context)
    }
}
