/*
 * Exercises the home tab of MainActivity and the article page against the BackendServer that
 * AppTest starts. JUnit runs AppTest's @Before first, so the server is up before the notice flag
 * is set here. home() blocks until server-driven text and images are on screen. Each tap is then
 * checked through the intent it started, read in order from the application's started-activity
 * queue, or through the fragment it made visible.
 */
package com.jalvanor.home

import android.content.ClipboardManager
import android.content.Context
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.tabs.TabLayout
import com.jalvanor.core.constants.Constant
import com.jalvanor.core.util.SPUtils
import com.jalvanor.dashboard.ui.FragmentTeacherDashboard
import com.jalvanor.home.ui.ArticleContentActivity
import com.jalvanor.test.AppTest
import com.jalvanor.xlxk.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * A very tall screen lets the recycler lay out every home section at once, so shownViews reaches
 * the lower sections without scrolling.
 */
@Config(qualifiers = "w400dp-h4000dp")
class HomeTest : AppTest() {
    @Before
    fun firstRunDone() {
        // With the privacy notice marked as read, MainActivity opens without the first-run notice
        // dialog that AppShellTest expects it to raise.
        SPUtils.encode(Constant.READ_PRIVATE, true)
    }

    private fun home(): MainActivity {
        val main = start(MainActivity::class.java).get()
        val root = main.findViewById<android.view.View>(R.id.rc_home)
        // Both texts are needed because they belong to different sections, so one loaded section
        // alone does not end the wait.
        waitFor { shownViews(root).filterIsInstance<TextView>().any { it.text == "维权经验" } && shownViews(root).filterIsInstance<TextView>().any { it.text == "星火教育" } }
        // The images load apart from the text, so their drawables are awaited separately;
        // findViewById may give null until the section holding a view is bound.
        waitFor { listOf(R.id.img_header, R.id.img_banner, R.id.img_vip_serve).all { main.findViewById<ImageView>(it)?.drawable != null } }
        return main
    }

    @Test
    fun homeShowsItsSixSectionsAndEachTapGoesWhereItShould() {
        val main = home()
        val root = main.findViewById<android.view.View>(R.id.rc_home)
        val texts = shownViews(root).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.containsAll(listOf("K12测评", "语言测评", "星火教育课程测评", "启明学堂", "共4位老师", "避坑指南", "报班前要问清的五件事", "退费纠纷怎么办")))
        assertTrue(texts.containsAll(listOf("王老师", "李老师", "张老师", "陈老师")))
        assertFalse("at most three teachers a card", texts.contains("赵老师"))

        // The tap goes to the title's parent view, not the TextView, and the article is expected
        // to open with id 1 and the evaluation key.
        textView(root, "星火教育课程测评").parent.let { (it as android.view.View).performClick() }
        // waitForStarted polls, since a navigation with a callback records its intent only later.
        var opened = waitForStarted()
        assertEquals(1, opened.getIntExtra("articleid", 0))
        assertEquals("strategy.homepage.wkcpxstl", opened.getStringExtra("key"))

        (textView(root, "退费纠纷怎么办").parent.parent as android.view.View).performClick()
        opened = waitForStarted()
        // The article row was tapped two levels above its title; it is expected to carry id 6 and
        // a different key.
        assertEquals(6, opened.getIntExtra("articleid", 0))
        assertEquals("strategy.homepage.fkjywz", opened.getStringExtra("key"))

        (textView(root, "陈老师").parent.parent as android.view.View).performClick()
        // The fourth teacher's row, tapped two levels above the name, is expected to open teacher
        // 201.
        assertEquals(201, waitForStarted().getIntExtra("teacherid", 0))

        main.findViewById<ImageView>(R.id.img_header).performClick()
        // This intent is read with nextStartedActivity directly, so the navigation must be
        // recorded by the time performClick returns.
        assertEquals("https://h5.course.example/head", nextStartedActivity()!!.getStringExtra("url"))

        // Index 1 is the second shown see-more label in depth-first order; it is expected to open
        // the teacher dashboard on its second tab.
        shownViews(root).filterIsInstance<TextView>().filter { it.id == R.id.tv_teacher_see_more }[1].performClick()
        passTime(600)
        val dashboard = main.supportFragmentManager.findFragmentByTag("teacher") as FragmentTeacherDashboard
        assertTrue(dashboard.isVisible)
        val tabs = dashboard.requireView().findViewById<TabLayout>(R.id.tab_orgnization)
        // The tab count is awaited because the dashboard's tabs fill in after loading; the next
        // 600 ms lets a delayed selection apply.
        waitFor { tabs.tabCount == 2 }
        passTime(600)
        assertEquals(1, tabs.selectedTabPosition)

        // Going home and coming back through the other see-more view must keep the dashboard
        // showing with the same tab selected.
        main.findViewById<android.view.View>(R.id.ll_home).performClick()
        passTime(10)
        main.findViewById<android.view.View>(R.id.ll_see_more).performClick()
        passTime(600)
        assertTrue(dashboard.isVisible)
        assertEquals(1, tabs.selectedTabPosition)
    }

    @Test
    fun theEvaluationSectionBoundToANewViewGetsItsPagesAndTabs() {
        val list = home().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rc_home)
        // Index 2 in the DelegateAdapter is the evaluation section; creating and binding a holder
        // by hand checks binding on a view that was never bound before.
        val section = (list.adapter as com.alibaba.android.vlayout.DelegateAdapter).findAdapterByIndex(2) as com.jalvanor.home.adapter.HomeEvaluateVAdapter
        val holder = section.onCreateViewHolder(list, section.viewType)
        section.onBindViewHolder(holder, 0)
        assertEquals(2, holder.get<androidx.viewpager2.widget.ViewPager2>(R.id.vp_evaluate).adapter!!.itemCount)
        val tabs = holder.get<TabLayout>(R.id.tab_evaluate)
        assertEquals(listOf("K12测评", "语言测评"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun articlePageShowsTheArticleItsAdAndTheWeChatDialog() {
        // The stored WX_CODE is what the dialog's copy button is expected to put on the clipboard.
        SPUtils.encode(Constant.WX_CODE, "xlxk-helper")
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), ArticleContentActivity::class.java)
            .putExtra("articleid", 2).putExtra("key", "strategy.homepage.wkcpxstl")
        val page = start(ArticleContentActivity::class.java, intent).get()
        waitFor { page.findViewById<TextView>(R.id.tv_article_title).text.isNotEmpty() }
        assertEquals("启明学堂课程测评", page.findViewById<TextView>(R.id.tv_article_title).text.toString())
        assertFalse("an empty author stays hidden", page.findViewById<TextView>(R.id.tv_article_auth).isShown)
        // Robolectric's WebView shadow keeps the last loadDataWithBaseURL call, so the article
        // body is checked in the HTML handed to it.
        assertTrue(shadowOf(page.findViewById<WebView>(R.id.web_article)).lastLoadDataWithBaseURL.data.contains("小班教学"))

        waitFor { page.findViewById<android.view.View>(R.id.cl_ad).isShown }
        page.findViewById<ImageView>(R.id.img_ad).performClick()
        assertEquals("https://h5.course.example/consult", nextStartedActivity()!!.getStringExtra("url"))

        page.findViewById<TextView>(R.id.tv_see_more).performClick()
        passTime(10)
        val dialog = page.supportFragmentManager.findFragmentByTag("organization_see_more_dialog") as DialogFragment
        dialog.requireView().findViewById<TextView>(R.id.tv_copy).performClick()
        val clipboard = page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("xlxk-helper", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anArticleTheServerDoesNotKnowToastsItsMessage() {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), ArticleContentActivity::class.java)
            .putExtra("articleid", 99).putExtra("key", "strategy.homepage.wkcpxstl")
        start(ArticleContentActivity::class.java, intent)
        // Article 99 is expected to be unknown to the server, and the toast carries the id after
        // the colon.
        waitFor { ShadowToast.getTextOfLatestToast() == "文章不存在：99" }
    }
}
