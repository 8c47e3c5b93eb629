/*
 * Covers the screens around MainActivity: splash routing, the guide pager, the welcome image, the
 * bottom tabs and their back-to-exit rule, the first-run notice with its pop-up ad, and how
 * start-up configuration is stored. Process exits are detected with AppTest.exitsProcess, which
 * turns System.exit into an exception. State passes between steps only through SPUtils and the
 * started-intent queue, so a test that runs the splash twice sees the flags the first run stored.
 */
package com.jalvanor.xlxk

import android.Manifest
import android.content.Intent
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.jalvanor.api.app.model.StartUpData
import com.jalvanor.core.constants.Constant
import com.jalvanor.core.util.ResourcesUtils
import com.jalvanor.core.util.SPUtils
import com.jalvanor.test.AppTest
import com.jalvanor.xlxk.ui.GuideActivity
import com.jalvanor.xlxk.ui.MainActivity
import com.jalvanor.xlxk.ui.SplashActivity
import com.jalvanor.xlxk.ui.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class AppShellTest : AppTest() {

    /**
     * Starts the splash with its permissions granted and lets background work run in real time. It
     * then advances the clock 2000 ms for the splash's delay and returns the class name of the
     * activity started, or null if none.
     */
    private fun splash(): String? {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val activity = start(SplashActivity::class.java).get()
        settle()
        passTime(2000)
        // The splash is expected to finish itself once it has moved on.
        assertTrue(activity.isFinishing)
        return nextStartedActivity()?.component?.className
    }

    @Test
    fun splashOpensGuideOnFirstRunThenWelcomeOrMain() {
        // On a first run, with no stored flags, the splash opens the guide and is expected to have
        // stored both agreement links by then.
        assertEquals(GuideActivity::class.java.name, splash())
        assertTrue(SPUtils.decodeString(Constant.USERAGREEMENT)!!.startsWith("https://"))
        assertTrue(SPUtils.decodeString(Constant.SECAGREEMENT)!!.startsWith("https://"))

        SPUtils.encode(Constant.GUIDE_CODE, true)
        // With the guide marked as seen and the server up, the welcome page comes next.
        assertEquals(WelcomeActivity::class.java.name, splash())

        // With the server stopped, the splash is expected to go straight to MainActivity.
        server.stop()
        assertEquals(MainActivity::class.java.name, splash())
    }

    @Test
    fun aSplashLeftBeforeTheDelayOpensNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val splash = start(SplashActivity::class.java)
        settle()
        // Leaving and destroying the splash before its 2000 ms delay passes must cancel the
        // pending move.
        splash.get().onBackPressed()
        splash.pause().stop().destroy()
        passTime(2000)
        assertNull(nextStartedActivity())
    }

    @Test
    fun guideDotsFollowThePageAndTheLastButtonOpensMain() {
        val guide = start(GuideActivity::class.java).get()
        val pager = guide.findViewById<ViewPager>(R.id.viewPager)
        // There are four pages, and index 3 is the last, whose start view is tapped below.
        assertEquals(4, pager.adapter!!.count)
        pager.currentItem = 3
        val dots = guide.findViewById<android.widget.LinearLayout>(R.id.viewGroup)
        // Robolectric's drawable shadow keeps the resource id a drawable was made from, so the dot
        // for page 3 is checked as pressed and the first as normal.
        assertEquals(shadowOf(dots.getChildAt(3).background).createdFromResId, R.drawable.bg_guide_press)
        assertEquals(shadowOf(dots.getChildAt(0).background).createdFromResId, R.drawable.bg_guide_normal)
        passTime(100)
        guide.findViewById<TextView>(R.id.tv_guide_start).performClick()
        // The tap stores GUIDE_CODE, which is what sends the next splash to the welcome page.
        assertTrue(SPUtils.decodeBoolean(Constant.GUIDE_CODE)!!)
        assertEquals(MainActivity::class.java.name, nextStartedActivity()!!.component!!.className)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun welcomeShowsTheImageAndGoesToMainOnceByTapOrTime() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WelcomeActivity::class.java)
            .putExtra("resource", StartUpData("${server.url}/img/openpage.png", "https://h5.course.example/openpage"))
        val welcome = start(WelcomeActivity::class.java, intent).get()
        // The image is served by the BackendServer, so its drawable is awaited.
        waitFor { welcome.findViewById<ImageView>(R.id.img_welcom).drawable != null }

        welcome.findViewById<ImageView>(R.id.img_welcom).performClick()
        // Tapping the image opens its link as the intent's data.
        assertEquals("https://h5.course.example/openpage", nextStartedActivity()!!.data.toString())

        // After 3000 ms MainActivity is started; another 3000 ms must start nothing more, so the
        // timed move happens once.
        passTime(3000)
        assertEquals(MainActivity::class.java.name, nextStartedActivity()!!.component!!.className)
        assertTrue(welcome.isFinishing)
        passTime(3000)
        assertNull(nextStartedActivity())

        val skipped = start(WelcomeActivity::class.java, intent).get()
        // The skip view moves on at once, without waiting for the timer.
        skipped.findViewById<TextView>(R.id.tv_skip).performClick()
        assertEquals(MainActivity::class.java.name, nextStartedActivity()!!.component!!.className)
        assertTrue(skipped.isFinishing)
    }

    @Test
    fun aWelcomeImageWithoutLinkOrAppToOpenItStays() {
        val noLink = Intent(RuntimeEnvironment.getApplication(), WelcomeActivity::class.java)
            .putExtra("resource", StartUpData("${server.url}/img/openpage.png", null))
        start(WelcomeActivity::class.java, noLink).get().findViewById<ImageView>(R.id.img_welcom).performClick()
        assertNull(nextStartedActivity())

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves; the tap must survive that and leave the page open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val link = Intent(RuntimeEnvironment.getApplication(), WelcomeActivity::class.java)
            .putExtra("resource", StartUpData("${server.url}/img/openpage.png", "https://h5.course.example/openpage"))
        val welcome = start(WelcomeActivity::class.java, link).get()
        welcome.findViewById<ImageView>(R.id.img_welcom).performClick()
        assertFalse(welcome.isFinishing)
    }

    @Test
    fun mainTabsSwitchFragmentsAndBackTwiceExits() {
        SPUtils.encode(Constant.READ_PRIVATE, true)
        val main = start(MainActivity::class.java).get()
        val fragments = main.supportFragmentManager
        // The selected tab's label is expected in this green and the others in another color.
        val green = ResourcesUtils.getColor(main, R.color.home_12c960)
        assertTrue(fragments.findFragmentByTag("home")!!.isVisible)
        assertEquals(green, main.findViewById<TextView>(R.id.tv_home).currentTextColor)

        main.findViewById<android.view.View>(R.id.ll_teacher).performClick()
        passTime(10)
        assertTrue(fragments.findFragmentByTag("teacher")!!.isVisible)
        assertTrue(fragments.findFragmentByTag("home")!!.isHidden)
        assertEquals(green, main.findViewById<TextView>(R.id.tv_teacher).currentTextColor)
        assertFalse(green == main.findViewById<TextView>(R.id.tv_home).currentTextColor)

        main.findViewById<android.view.View>(R.id.ll_me).performClick()
        passTime(10)
        assertTrue(fragments.findFragmentByTag("me")!!.isVisible)

        // A first back press only toasts; exitsProcess returns false when no exit was attempted.
        assertFalse(exitsProcess { main.onKeyDown(KeyEvent.KEYCODE_BACK, null) })
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        // After 1100 ms the first press no longer counts, so the next press toasts again, and only
        // a third one right after it exits.
        passTime(1100)
        assertFalse(exitsProcess { main.onKeyDown(KeyEvent.KEYCODE_BACK, null) })
        assertTrue(exitsProcess { main.onKeyDown(KeyEvent.KEYCODE_BACK, null) })
    }

    @Test
    fun firstRunNoticeAcceptShowsThePopAdWhoseTapOpensItsAction() {
        val main = start(MainActivity::class.java).get()
        // With READ_PRIVATE unset, MainActivity shows the notice under this tag, and accepting it
        // stores the flag.
        val notice = main.supportFragmentManager.findFragmentByTag("private dialog") as DialogFragment
        notice.requireView().findViewById<TextView>(R.id.tv_dialog_submit).performClick()
        assertTrue(SPUtils.decodeBoolean(Constant.READ_PRIVATE)!!)

        // The ad dialog arrives later than the notice, so its fragment is awaited before the cast.
        waitFor { main.supportFragmentManager.findFragmentByTag("adpop dialog") != null }
        val pop = main.supportFragmentManager.findFragmentByTag("adpop dialog") as DialogFragment
        val image = pop.requireView().findViewById<ImageView>(R.id.img_ad_pop)
        waitFor { image.drawable != null }
        image.performClick()
        val opened = nextStartedActivity()!!
        assertEquals("https://h5.course.example/welfare", opened.getStringExtra("url"))
    }

    @Test
    fun declineOfTheNoticeExits() {
        val main = start(MainActivity::class.java).get()
        val notice = main.supportFragmentManager.findFragmentByTag("private dialog") as DialogFragment
        // Cancelling the notice is expected to exit the process and leave READ_PRIVATE false.
        assertTrue(exitsProcess { notice.requireView().findViewById<TextView>(R.id.tv_dialog_cancel).performClick() })
        assertFalse(SPUtils.decodeBoolean(Constant.READ_PRIVATE)!!)
    }

    @Test
    fun mainStoresTheConfigurationAndLogsOutARejectedToken() {
        SPUtils.encode(Constant.READ_PRIVATE, true)
        SPUtils.encode(Constant.IS_LOGIN, true)
        // A stored login whose token the server never issued is expected to end with an empty
        // token and IS_LOGIN false.
        SPUtils.encode("AUTH_TOKEN", "a-token-the-server-never-issued")
        start(MainActivity::class.java)
        waitFor { SPUtils.decodeString("AUTH_TOKEN") == "" }
        // The configuration values arrive apart from the logout, so they are awaited before the
        // exact values are checked.
        waitFor { SPUtils.decodeString(Constant.SECAGREEMENT)!!.isNotEmpty() && SPUtils.decodeString(Constant.WX_CODE)!!.isNotEmpty() && SPUtils.decodeString(Constant.WX_PATH)!!.isNotEmpty() }
        assertFalse(SPUtils.decodeBoolean(Constant.IS_LOGIN)!!)
        assertEquals("xlxk-helper", SPUtils.decodeString(Constant.WX_CODE))
        assertEquals("gh_xlxk_auth", SPUtils.decodeString(Constant.WX_NAME))
        assertEquals("pages/auth/index", SPUtils.decodeString(Constant.WX_PATH))
        assertEquals(0, SPUtils.decodeInt(Constant.WX_TYPE))
        assertEquals("https://h5.course.example/agreement/user", SPUtils.decodeString(Constant.USERAGREEMENT))
        assertEquals("https://h5.course.example/agreement/privacy", SPUtils.decodeString(Constant.SECAGREEMENT))
        assertEquals("", SPUtils.decodeString("AUTH_TOKEN"))
    }
}
