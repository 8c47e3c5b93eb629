package com.jalvanor.wxdialog.util

import android.content.Context
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Opens a WeChat mini program through the WeChat OpenSDK; without WeChat installed it does
 * nothing.
 */
object WxUtils {
    const val WX_APP_ID = "wx_xlxk_app_id"

    fun openWxMin(userName: String?, path: String?, miniProgramType: Int, context: Context?) {
        if (context == null || userName.isNullOrEmpty()) return
        val api = WXAPIFactory.createWXAPI(context, WX_APP_ID)
        if (!api.isWXAppInstalled) return
        val request = WXLaunchMiniProgram.Req()
        request.userName = userName
        request.path = path
        request.miniprogramType = miniProgramType
        api.sendReq(request)
    }
}
