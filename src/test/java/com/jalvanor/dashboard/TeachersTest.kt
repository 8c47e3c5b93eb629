/*
 * Robolectric tests of the teacher screens against the data the test server returns. They cover
 * the dashboard's organisation tabs, its sort and filter bar, and the step to a teacher's detail.
 * They also cover the dashboard surviving recreation and detach, the detail page's authorisation
 * dialog, and FragmentTeacherList hosted alone. Lists are compared by the names shown, in order.
 */
package com.jalvanor.dashboard

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jalvanor.core.constants.Constant
import com.jalvanor.core.util.SPUtils
import com.jalvanor.dashboard.ui.FragmentTeacherDashboard
import com.jalvanor.dashboard.ui.FragmentTeacherList
import com.jalvanor.dashboard.ui.TeacherDetailActivity
import com.jalvanor.test.AppTest
import com.jalvanor.xlxk.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * A tall screen, so the RecyclerView lays out every teacher row and names() sees them all.
 */
@Config(qualifiers = "w400dp-h2000dp")
class TeachersTest : AppTest() {

    private fun dashboard(): FragmentTeacherDashboard {
        // Stored before MainActivity starts, so its start-up finds the flag already set.
        SPUtils.encode(Constant.READ_PRIVATE, true)
        val main = start(MainActivity::class.java).get()
        // The teacher tab is opened through its bar item, and the fragment is then found by the
        // tag it is added under.
        main.findViewById<View>(R.id.ll_teacher).performClick()
        passTime(10)
        val dashboard = main.supportFragmentManager.findFragmentByTag("teacher") as FragmentTeacherDashboard
        // The first organisation's four teachers, in the order the server returns them.
        waitFor { names(dashboard.requireView()) == listOf("王老师", "李老师", "张老师", "赵老师") }
        return dashboard
    }

    /**
     * Works for both hosts: the dashboard's list id is tried first, then the standalone list's.
     */
    private fun names(root: View) = shownViews(root.findViewById<RecyclerView>(R.id.rc_dashboard_teacher_list) ?: root.findViewById(R.id.rc_teacher_list))
        .filter { it.id == R.id.tv_teacher_name }.map { (it as TextView).text.toString() }

    /**
     * The bar's column labels, left to right; a picked value replaces its column's label.
     */
    private fun columns(bar: LinearLayout) = (0 until bar.childCount).map { (bar.getChildAt(it) as TextView).text.toString() }

    /** Opens a column's popup and picks a child in it, as a user would. */
    private fun pick(bar: LinearLayout, column: Int, child: String) {
        bar.getChildAt(column).performClick()
        passTime(10)
        // The column's choices appear in the application's most recent popup window.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        textView(popup.contentView, child).performClick()
    }

    @Test
    fun dashboardTabsPropertyBarSortFilterAndDetail() {
        val dashboard = dashboard()
        val view = dashboard.requireView()
        val tabs = view.findViewById<TabLayout>(R.id.tab_orgnization)
        assertEquals(listOf("星火教育", "启明学堂"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_tab_title).text.toString() })
        assertEquals(0, tabs.selectedTabPosition)
        val bar = view.findViewById<LinearLayout>(R.id.ll_dashboard_property)
        waitFor { columns(bar) == listOf("排序方式", "科目", "年级") }

        pick(bar, 0, "评分优先")
        // Rating-first sorting reorders the same four teachers.
        waitFor { names(view) == listOf("李老师", "赵老师", "王老师", "张老师") }
        assertEquals("评分优先", columns(bar)[0])

        pick(bar, 1, "数学")
        waitFor { names(view) == listOf("王老师", "张老师") }
        // A filter column shows its name together with the chosen value.
        assertEquals("科目:数学", columns(bar)[1])

        // Selecting an organisation by id also moves the tab to it and reloads its teachers.
        dashboard.setOrganization("org-02")
        waitFor { names(view) == listOf("陈老师", "刘老师") }
        assertEquals(1, tabs.selectedTabPosition)

        // The row view is the name's grandparent; clicking it starts the detail page with that
        // teacher's id.
        shownViews(view).first { it is TextView && it.text == "刘老师" }.let { (it.parent.parent as View).performClick() }
        assertEquals(202, waitForStarted().getIntExtra("teacherid", 0))
    }

    @Test
    fun filterConditionsReplaceByColumnAddAcrossColumnsAndClearOnTabSwitch() {
        val dashboard = dashboard()
        val view = dashboard.requireView()
        val bar = view.findViewById<LinearLayout>(R.id.ll_dashboard_property)
        waitFor { bar.childCount == 3 }
        // Filters in different columns combine.
        pick(bar, 1, "数学")
        pick(bar, 2, "高中")
        waitFor { names(view) == listOf("张老师") }
        // A second pick in the same column replaces the first while the grade filter stays,
        // leaving one teacher.
        pick(bar, 1, "英语")
        waitFor { names(view) == listOf("李老师") }

        // Switching tabs and back drops every filter, so all four teachers return.
        view.findViewById<TabLayout>(R.id.tab_orgnization).getTabAt(1)!!.select()
        waitFor { names(view) == listOf("陈老师", "刘老师") }
        view.findViewById<TabLayout>(R.id.tab_orgnization).getTabAt(0)!!.select()
        waitFor { names(view) == listOf("王老师", "李老师", "张老师", "赵老师") }
    }

    @Test
    fun dashboardRebuiltOrLeftKeepsOneSetOfTabsAndColumns() {
        // Hosted in a plain activity so that recreate, detach and attach can be driven directly.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, FragmentTeacherDashboard(), "teacher").commitNow()
        // Looked up again each time, since recreation brings a new fragment instance.
        fun dashboard() = host.get().supportFragmentManager.findFragmentByTag("teacher") as FragmentTeacherDashboard
        fun assertOneSet() {
            // Once the list is full, settle lets late work finish before counting, so a repeated
            // setup would show as extra tabs or columns.
            waitFor { dashboard().view?.let { names(it).size } == 4 }
            settle()
            val view = dashboard().requireView()
            assertEquals(2, view.findViewById<TabLayout>(R.id.tab_orgnization).tabCount)
            assertEquals(listOf("排序方式", "科目", "年级"), columns(view.findViewById(R.id.ll_dashboard_property)))
        }
        fun detach() = host.get().supportFragmentManager.beginTransaction().detach(dashboard()).commitNow()
        assertOneSet()

        host.recreate()
        assertOneSet()

        detach()
        host.get().supportFragmentManager.beginTransaction().attach(dashboard()).commitNow()
        assertOneSet()

        // Left before the delayed selection of the stored organisation runs.
        detach()
        // The pending work runs while the fragment has no view; the test passes if nothing throws.
        passTime(600)

        // Back again: one message for one failed request.
        server.stop()
        // Toast count before reattaching, so exactly one new toast is expected.
        val shown = ShadowToast.shownToastCount()
        host.get().supportFragmentManager.beginTransaction().attach(dashboard()).commitNow()
        waitFor { ShadowToast.shownToastCount() > shown }
        // settle gives any second toast time to appear before the count is checked.
        settle()
        assertEquals(shown + 1, ShadowToast.shownToastCount())
    }

    private fun detail(teacherId: Int): TeacherDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TeacherDetailActivity::class.java).putExtra("teacherid", teacherId)
        val page = start(TeacherDetailActivity::class.java, intent).get()
        waitFor { page.findViewById<TextView>(R.id.tv_teacher_name).text.isNotEmpty() }
        // Lets the page's later work, such as showing the dialog, run before the checks.
        settle(500)
        return page
    }

    /**
     * Null when the page shows no authorisation dialog.
     */
    private fun authDialog(page: TeacherDetailActivity) = page.supportFragmentManager.findFragmentByTag("auth dialog") as DialogFragment?

    @Test
    fun teacherDetailAndItsAuthorisation() {
        val page = detail(101)
        assertEquals("王老师 | 星火教育", page.findViewById<TextView>(R.id.tv_teacher_name).text.toString())
        assertEquals("4.2分", page.findViewById<TextView>(R.id.tv_rating).text.toString())
        val texts = shownViews(page.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.containsAll(listOf("数学", "初中", "教学能力", "讲解清晰，重点突出", "4.8分")))
        assertEquals(4, page.findViewById<RecyclerView>(R.id.rc_score).adapter!!.itemCount)
        waitFor { page.findViewById<ImageView>(R.id.img_teacher_logo).drawable != null }

        // Teacher 101 needs authorisation, so the dialog is already shown.
        val dialog = authDialog(page)!!
        dialog.requireView().findViewById<EditText>(R.id.et_auth_code).setText("WRONG")
        dialog.requireView().findViewById<TextView>(R.id.tv_auth_unlock).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "授权码无效，请重新输入" }
        // A rejected code leaves the dialog open for another try.
        assertTrue(dialog.isAdded)

        dialog.requireView().findViewById<EditText>(R.id.et_auth_code).setText("XLXK2026")
        dialog.requireView().findViewById<TextView>(R.id.tv_auth_unlock).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "授权成功" }
        waitFor { !dialog.isAdded }
        // Accepting the code closes only the dialog, and the page stays.
        assertFalse(page.isFinishing)

        // Teacher 102 needs no authorisation, so no dialog appears.
        assertNull(authDialog(detail(102)))
    }

    @Test
    fun closingTheAuthorisationOtherwiseLeavesThePage() {
        val page = detail(101)
        // Tapping the dialog's root view, outside its controls, closes the page as well.
        authDialog(page)!!.requireView().findViewById<View>(R.id.view_root).performClick()
        passTime(10)
        assertTrue(page.isFinishing)
    }

    @Test
    fun teacherListHostedWithAnOrganisation() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The app theme is set on the bare host before the fragment is added.
        host.setTheme(com.jalvanor.xlxk.R.style.AppTheme)
        val fragment = FragmentTeacherList()
        // The organisation is set before the fragment is added, so its first load uses it.
        fragment.setOrganizationId("org-02")
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { names(fragment.requireView()) == listOf("陈老师", "刘老师") }
        waitFor { columns(fragment.requireView().findViewById(R.id.ll_property)) == listOf("排序方式", "科目") }
    }

    @Test
    fun teacherListResumedAgainKeepsOneBarAndNoHiddenChoice() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val fragment = FragmentTeacherList()
        fragment.setOrganizationId("org-01")
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val bar = { fragment.requireView().findViewById<LinearLayout>(R.id.ll_property) }
        waitFor { columns(bar()).size == 3 }
        pick(bar(), 2, "高中")
        // The high-school grade leaves three of the four teachers.
        waitFor { names(fragment.requireView()) == listOf("李老师", "张老师", "赵老师") }

        // After pause and resume, the bar keeps three columns with their default labels rather
        // than a second set.
        host.pause().resume()
        assertEquals(listOf("排序方式", "科目", "年级"), columns(bar()))
        // The list returns to all four teachers, so the grade choice is gone.
        waitFor { names(fragment.requireView()).size == 4 }
        settle()
        assertEquals(listOf("排序方式", "科目", "年级"), columns(bar()))
        pick(bar(), 1, "数学")
        // Math alone gives two teachers; with the old grade still applied it would give one, as
        // the second test showed.
        waitFor { names(fragment.requireView()) == listOf("王老师", "张老师") }
    }
}
