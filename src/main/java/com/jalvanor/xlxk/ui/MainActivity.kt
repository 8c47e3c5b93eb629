/*
 * Hosts three bottom tabs (home, teacher dashboard, me) and starts the startup requests through
 * MainActivityViewModel. In onCreate, initView builds the FragmentControl and shows tab 0, setUp
 * fires the config requests and picks between the privacy notice and the ad pop, setUpData
 * observes the pop result, and setListener wires the tab clicks. setListener has to run after
 * initView because homeFragment is assigned only in initFragment; if it is still null, the jump
 * callback is skipped through ?. and never set. Back presses go through a two-press exit guarded
 * by isExit, which a one-second Handler message resets.
 */
package com.jalvanor.xlxk.ui

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import com.jalvanor.core.interface_.JumpTeacherF
import com.jalvanor.core.ui.BaseActivity
import com.jalvanor.core.util.ResourcesUtils
import com.jalvanor.core.util.SPUtils
import com.jalvanor.core.view.FollowIosToast
import com.jalvanor.dashboard.ui.FragmentTeacherDashboard
import com.jalvanor.home.ui.HomeFragment
import com.jalvanor.me.ui.FragmentMe
import com.jalvanor.xlxk.R
import com.jalvanor.xlxk.dialog.AdPopDialog
import com.jalvanor.xlxk.dialog.PrivateNoticeDialog
import com.tencent.bugly.beta.Beta
import com.xncredit.uamodule.UaManager
import com.xncredit.uamodule.util.UACountUtil
import kotlinx.android.synthetic.main.activity_main.*

import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.system.exitProcess

class MainActivity : BaseActivity() {

    /**
     * Koin's viewModel() delegate is lazy, so the view model is first resolved when onCreate reads
     * the token.
     */
    private val mainActivityViewModel: MainActivityViewModel by viewModel()
    private var homeFragment: HomeFragment? = null
    private var fragmentTeacherDashboard: FragmentTeacherDashboard? = null
    private var mControl: FragmentControl? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        UaManager.getInstance().token = mainActivityViewModel.getToken()

        setContentView(R.layout.activity_main)

        initView()
        setUp()
        setUpData()
        setListener()

        Beta.autoCheckUpgrade = true
    }

    private fun setUpData() {
        mainActivityViewModel.getPop().observe(this, Observer {
            // Observing with this ties delivery to the activity lifecycle, and each emission logs
            // a count event and shows a new AdPopDialog.
            UACountUtil.NewCountBtn("XK_0101", "XK_01", "1", "", "", "2")
            AdPopDialog(it).show(supportFragmentManager, "adpop dialog")
        })
    }

    private fun setUp() {

        mainActivityViewModel.getWxCode("xlxk", "wechat.name")
        mainActivityViewModel.getWxInfo("xlxk", "ad.banner.unlockpage")
        mainActivityViewModel.getAgreement("xlxk", "agreements")

        mainActivityViewModel.getCheckLogin()

        // Until READ_PRIVATE is stored as true, the privacy notice comes first and the ad pop is
        // requested only after acceptance; otherwise it is requested at once, so the pop never
        // opens over an unaccepted notice.
        if (!SPUtils.decodeBoolean("READ_PRIVATE")!!) {
            PrivateNoticeDialog(null, null, object : PrivateNoticeDialog.OnClickListener {
                override fun onClickSumbit(dialogFragment: DialogFragment) {
                    // Storing the flag before dismissing means later launches skip the notice and
                    // go straight to the pop.
                    SPUtils.encode("READ_PRIVATE", true)
                    if (dialogFragment.showsDialog) {
                        dialogFragment.dismiss()
                    }
                    //加载pop
                    mainActivityViewModel.getAdPop("xlxk", "popwindow")
                }

                // Declining finishes the activity and ends the process with status 0, so the app
                // cannot be used without accepting.
                override fun onClickCancel(dialogFragment: DialogFragment) {
                    if (dialogFragment.showsDialog) {
                        dialogFragment.dismiss()
                    }
                    finish()
                    exitProcess(0)
                }
            }).show(supportFragmentManager, "private dialog")

        } else {
            //加载pop
            mainActivityViewModel.getAdPop("xlxk", "popwindow")
        }
    }

    private fun initView() {
        // Fragments are registered under the keys home, teacher and me, and selectIndex looks them
        // up by those same strings.
        mControl = object : FragmentControl(R.id.frame_content) {
            override fun initFragment() {
                homeFragment = HomeFragment()
                fragmentTeacherDashboard = FragmentTeacherDashboard()
                // These lines read the mControl field, which is assigned only after the object is
                // fully built, so initFragment must not run during FragmentControl's construction.
                mControl!!.addFragment(homeFragment!!, "home")
                mControl!!.addFragment(fragmentTeacherDashboard!!, "teacher")
                mControl!!.addFragment(FragmentMe(), "me")
            }

            override fun selectedChange(key: String) {
            }
        }
        mControl!!.initControl()
        setCurrentTab(0)
    }


    private fun setListener() {
        ll_home.setOnClickListener { setCurrentTab(0) }
        ll_teacher.setOnClickListener { setCurrentTab(1) }
        ll_me.setOnClickListener { setCurrentTab(2) }
        homeFragment?.setJumpF(object : JumpTeacherF {
            override fun onJump(value: String?) {
                // The value from the home page goes to the dashboard's setOrganization, and then
                // the teacher tab is shown.
                fragmentTeacherDashboard?.setOrganization(value)
                setCurrentTab(1)
            }
        })
    }

    private fun setCurrentTab(index: Int) {
        // The fragment is switched first, then clearSelect greys all tabs before the chosen one is
        // highlighted; reversing the last two steps would wipe the highlight. For example, index 1
        // shows the teacher fragment with ic_list_sel and green text, while an index outside 0 to
        // 2 changes no fragment and leaves every tab grey.
        selectIndex(index)
        clearSelect()
        when (index) {
            0 -> {
                iv_home.setImageResource(R.mipmap.ic_home_sel)
                tv_home.setTextColor(ResourcesUtils.getColor(this, R.color.home_12c960))
            }
            1 -> {
                iv_teacher.setImageResource(R.mipmap.ic_list_sel)
                tv_teacher.setTextColor(ResourcesUtils.getColor(this, R.color.home_12c960))
            }
            2 -> {
                iv_me.setImageResource(R.mipmap.ic_me_sel)
                tv_me.setTextColor(ResourcesUtils.getColor(this, R.color.home_12c960))
            }
        }
    }

    private fun clearSelect() {
        iv_home.setImageResource(R.mipmap.ic_home_nor)
        iv_teacher.setImageResource(R.mipmap.ic_list_nor)
        iv_me.setImageResource(R.mipmap.ic_me_nor)
        tv_home.setTextColor(ResourcesUtils.getColor(this, R.color.home_999999))
        tv_teacher.setTextColor(ResourcesUtils.getColor(this, R.color.home_999999))
        tv_me.setTextColor(ResourcesUtils.getColor(this, R.color.home_999999))
    }

    /**
     * 显示指定主页
     */
    private fun selectIndex(index: Int) {
        when (index) {
            0 -> mControl?.selectOrAddFrame(supportFragmentManager, "home")
            1 -> mControl?.selectOrAddFrame(supportFragmentManager, "teacher")
            2 -> mControl?.selectOrAddFrame(supportFragmentManager, "me")
            else -> {
            }
        }
    }


    /**
     * Stays true for the one second after a first back press, during which a second press exits.
     */
    private var isExit = false
    /**
     * The no-argument Handler binds to the looper of the creating thread, the main thread here,
     * and its only job is to clear isExit.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            isExit = false
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            // Back is consumed here and super is not called, so the default back handling never
            // finishes the activity directly.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun exit() {
        if (!isExit) {
            isExit = true
            FollowIosToast.myToast(this, "再按一次退出程序")
            // Trace: a press at 0s shows the toast and sets the flag, a press at 0.5s exits, and a
            // press at 1.2s finds the flag cleared and shows the toast again.
            handler.sendEmptyMessageDelayed(0, 1000)
        } else {
            finish()
            exitProcess(0)
        }
    }
}
