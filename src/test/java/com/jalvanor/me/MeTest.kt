/*
 * Checks the me tab of MainActivity against the BackendServer from AppTest: its login and logout
 * flow, its cache and ad rows, its links, the feedback and about pages, and a refused one-click
 * login. Dialogs are confirmed through confirm(), which gives looper time before the click, so the
 * fragment is added, and after it, so its action has run. Started intents are read in order from
 * the application's queue, so each tap is checked right after it.
 */
package com.jalvanor.me

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.jalvanor.core.constants.Constant
import com.jalvanor.core.util.SPUtils
import com.jalvanor.login.domain.LoginCase
import com.jalvanor.me.ui.AboutUsActivity
import com.jalvanor.me.ui.FeedBackActivity
import com.jalvanor.test.AppTest
import com.jalvanor.xlxk.ui.MainActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * A tall screen keeps every row of the me tab laid out and clickable without scrolling.
 */
@Config(qualifiers = "w400dp-h1500dp")
class MeTest : AppTest() {

    /**
     * The dialog is looked up by tag, so it must be shown under exactly that tag; if none is
     * found, the cast fails.
     */
    private fun confirm(main: MainActivity, tag: String) {
        passTime(10)
        val dialog = main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        dialog.requireView().findViewById<TextView>(R.id.tv_dialog_submit).performClick()
        passTime(10)
    }

    @Test
    fun meTabLoginLogoutCacheAdAndLinks() {
        SPUtils.encode(Constant.READ_PRIVATE, true)
        SPUtils.encode(Constant.USERAGREEMENT, "https://h5.course.example/agreement/user")
        // A 2048-byte file in the cache dir makes the cache label non-empty, and the test expects
        // a size in K.
        File(RuntimeEnvironment.getApplication().cacheDir, "page.cache").writeBytes(ByteArray(2048))
        val controller = start(MainActivity::class.java)
        val main = controller.get()
        main.findViewById<View>(R.id.ll_me).performClick()
        passTime(10)
        val tvLogin = main.findViewById<TextView>(R.id.tv_login)
        assertEquals("登录/注册", tvLogin.text.toString())
        assertEquals("1.0.0", main.findViewById<TextView>(R.id.tv_version).text.toString())
        assertTrue(main.findViewById<TextView>(R.id.tv_cache).text.endsWith("K"))

        tvLogin.performClick()
        // decodeBoolean gives a nullable value, hence the !!, and the wait ends once the login is
        // stored.
        waitFor { SPUtils.decodeBoolean(Constant.IS_LOGIN)!! }
        // Pausing and resuming lets the tab redraw its label from the stored login state.
        controller.pause().resume()
        assertEquals("星庐学员", tvLogin.text.toString())
        assertTrue(main.findViewById<View>(R.id.tv_login_out).isShown)

        main.findViewById<View>(R.id.tv_login_out).performClick()
        confirm(main, "login out")
        assertEquals("登录/注册", tvLogin.text.toString())
        assertFalse(SPUtils.decodeBoolean(Constant.IS_LOGIN)!!)
        assertFalse(main.findViewById<View>(R.id.tv_login_out).isShown)

        main.findViewById<View>(R.id.ll_clear_cache).performClick()
        confirm(main, "clear cache")
        // After clearing, the label is expected empty, and a second tap only toasts that there is
        // nothing to clear.
        assertEquals("", main.findViewById<TextView>(R.id.tv_cache).text.toString())
        main.findViewById<View>(R.id.ll_clear_cache).performClick()
        assertEquals("当前暂无缓存文件，无需清理", ShadowToast.getTextOfLatestToast())

        waitFor { main.findViewById<View>(R.id.cl_ad).isShown }
        main.findViewById<ImageView>(R.id.img_ad).performClick()
        assertEquals("https://h5.course.example/guide", nextStartedActivity()!!.getStringExtra("url"))

        main.findViewById<View>(R.id.ll_waiver).performClick()
        val agreement = nextStartedActivity()!!
        // The user agreement link is the USERAGREEMENT value stored at the start of the test.
        assertEquals("https://h5.course.example/agreement/user", agreement.getStringExtra("url"))
        assertEquals("用户协议", agreement.getStringExtra("title"))
        main.findViewById<View>(R.id.ll_privacy_police).performClick()
        assertEquals("隐私政策", nextStartedActivity()!!.getStringExtra("title"))

        main.findViewById<View>(R.id.ll_feedback).performClick()
        assertEquals(FeedBackActivity::class.java.name, nextStartedActivity()!!.component!!.className)
        main.findViewById<View>(R.id.ll_about_us).performClick()
        // The about page is built from the intent the tap recorded, since Robolectric does not
        // start it.
        val about = start(AboutUsActivity::class.java, nextStartedActivity()).get()
        assertTrue(shownViews(about.window.decorView).any { it is TextView && it.text == "星庐选课" })
        assertEquals("1.0.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
        // The version row is only tapped, and nothing is asserted after it.
        main.findViewById<View>(R.id.ll_version).performClick()
    }

    @Test
    fun feedbackSubmitToastsAndEmptiesTheText() {
        val page = start(FeedBackActivity::class.java, Intent(RuntimeEnvironment.getApplication(), FeedBackActivity::class.java)).get()
        page.findViewById<EditText>(R.id.et_feedback).setText("课程太少")
        page.findViewById<TextView>(R.id.tv_feedback_upload).performClick()
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertEquals("", page.findViewById<EditText>(R.id.et_feedback).text.toString())
    }

    @Test
    fun aLoginTheServerRefusesLeavesTheUserLoggedOut() {
        val loginCase = GlobalContext.get().get<LoginCase>()
        // An empty first argument is passed, which the server is expected to refuse. The call runs
        // on GlobalScope so that waitFor can pump the main looper meanwhile.
        GlobalScope.launch { loginCase.goUvLoginCoroutine("", RuntimeEnvironment.getApplication()) }
        waitFor { ShadowToast.getTextOfLatestToast() == "一键登录失败，请使用其他方式登录" }
        assertFalse(SPUtils.decodeBoolean(Constant.IS_LOGIN)!!)
    }
}
