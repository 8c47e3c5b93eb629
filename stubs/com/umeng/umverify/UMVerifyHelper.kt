// Stand-in for Umeng's one-click sign-in SDK (com.umeng.umverify), which no registry serves. The
// carrier sign-in is not rebuilt: the environment is always available, and getLoginToken answers
// the listener at once with code 600000 and a fresh token.
package com.umeng.umverify

import android.content.Context
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.view.UMAuthUIConfig
import java.util.UUID

class UMVerifyHelper private constructor(private var listener: UMTokenResultListener?) {
    private var authUIConfig: UMAuthUIConfig? = null

    fun setAuthSDKInfo(info: String) {}

    fun checkEnvAvailable(): Boolean = true

    fun setAuthListener(listener: UMTokenResultListener) {
        this.listener = listener
    }

    fun setAuthUIConfig(config: UMAuthUIConfig) {
        authUIConfig = config
    }

    fun getLoginToken(context: Context, timeout: Int) {
        listener?.onTokenSuccess("{\"code\":\"600000\",\"token\":\"${UUID.randomUUID()}\"}")
    }

    fun hideLoginLoading() {}

    fun quitLoginPage() {}

    companion object {
        @JvmStatic
        fun getInstance(context: Context, listener: UMTokenResultListener): UMVerifyHelper = UMVerifyHelper(listener)
    }
}
