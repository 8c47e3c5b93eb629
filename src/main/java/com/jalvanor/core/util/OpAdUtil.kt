/*
 * Dispatches a home-screen action by its type string. "h5" opens the web-view route with the
 * action's url, "wxMiniProgram" calls WxUtils, and "wxPopView" shows a dialog built from the same
 * mini-program fields. A null action, a null type or any other type does nothing.
 */
package com.jalvanor.core.util

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvanor.api.home.model.HomeAction
import com.jalvanor.wxdialog.ui.OrganizationSeeMoreDialog
import com.jalvanor.wxdialog.util.WxUtils

object OpAdUtil {

    fun openAd(homeAction: HomeAction?, fragmentManager: FragmentManager?, context: Context?){

        homeAction?.type?.also {
            when(homeAction.type){
                "h5"->{
                    // A null or empty url skips navigation silently.
                    if (!homeAction.url.isNullOrEmpty()) {
                        // The extra key "url" has to match the injected field name on the route's
                        // target.
                        ARouter.getInstance().build("/core/webview").withString("url", homeAction.url).navigation()
                    }
                }
                "wxMiniProgram" ->{
                    // The context is passed through even when it is null.
                    WxUtils.openWxMin(
                        homeAction.wxMiniProgramUserName,
                        homeAction.path,
                        homeAction.miniProgramType,
                        context
                    )
                }

                "wxPopView" ->{
                    val organizationSeeMoreDialog = OrganizationSeeMoreDialog(homeAction.title)
                    organizationSeeMoreDialog.setWxInfo(
                        homeAction.wxMiniProgramUserName,
                        homeAction.path,
                        homeAction.miniProgramType
                    )
                    // Without a FragmentManager the dialog is built but never shown.
                    fragmentManager?.let { organizationSeeMoreDialog.show(it, "organization_see_more_dialog") }
                }

            }
        }
    }
}
