/*
 * Shows the splash layout, checks phone-state and storage permissions, and then, whatever the
 * permission outcome, requests the "openpage" start-up resource and schedules navigation two
 * seconds later. The resource reaches startUpData through the view model's LiveData, so goMain can
 * use it only if it arrived within that delay. goMain picks the guide, welcome or main route from
 * a stored flag and the resource's image, then closes the splash. The handler's pending callback
 * is removed in onDestroy.
 */
package com.jalvanor.xlxk.ui

import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvanor.api.app.model.StartUpData
import com.jalvanor.core.extension.deviceId
import com.jalvanor.core.ui.BaseActivity
import com.jalvanor.core.util.SPUtils
import com.jalvanor.core.view.FollowIosToast
import com.jalvanor.xlxk.R
import com.xncredit.uamodule.UaManager
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 启动页
 */
class SplashActivity : BaseActivity() {

    private val splashViewModel:SplashViewModel by viewModel()

    /**
     * Stays null if the request fails or has not returned by the time goMain runs.
     */
    private var startUpData: StartUpData? = null

    // Kept so onDestroy can drop the pending goMain.
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UaManager.getInstance().deviceId = deviceId()
        setContentView(R.layout.activity_splash)
        // Granted, denied and never-ask results all end in setUp, so the splash always moves on.
        readPhoneStateWithPermissionCheck()
        setUpData()
    }

    private fun setUpData() {
        splashViewModel.resource.observe(this, Observer {
            this.startUpData = it
        })
    }

    private fun setUp() {
        splashViewModel.getResource("openpage")
        // The request and the timer start together, and nothing waits for the response beyond
        // these 2000 ms.
        handler.postDelayed({
            goMain()
        }, 2000)
    }

    private fun goMain() {
        // With the GUIDE_CODE flag true, a resource whose img is "" or null opens main, and one
        // with an image opens welcome with the resource attached.
        if (SPUtils.decodeBoolean("GUIDE_CODE")!!) {
            val resource = startUpData
            if (resource!=null && !resource.img.isNullOrEmpty()){
                ARouter.getInstance().build("/app/welcome").withSerializable("resource",resource).navigation()
            }else{
                ARouter.getInstance().build("/app/main").navigation()
            }
        } else {
            // Without the flag, the two agreement links are stored before the guide opens.
            SPUtils.encode("USERAGREEMENT", "https://h5.course.example/coursereview/usercommon")
            SPUtils.encode(
                "SECAGREEMENT",
                "https://h5.course.example/coursereview/secrecycommon?name=bailu"
            )
            ARouter.getInstance().build("/app/guide").navigation()
        }
        // Closing the splash keeps back navigation from the next page from returning here.
        finish()
    }

    fun readPhoneState() {
        setUp()
    }

    fun showDenied() {
        FollowIosToast.myToast(this, "您已拒绝应用权限，会影响您的正常使用")
        setUp()
    }

    fun showNeverAsk() {
        FollowIosToast.myToast(this, "应用权限被拒绝,为了不影响您的正常使用，请在设置中开启对应权限")
        setUp()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The extension picks readPhoneState, showDenied or showNeverAsk from the result.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A splash page left before the delay opens nothing afterwards.
        handler.removeCallbacksAndMessages(null)
    }

}
