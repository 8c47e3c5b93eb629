/*
 * Checks which HomeAction types OpAdUtil.openAd acts on. With no fragment manager, an empty
 * address or an unusable type, nothing opens. A wxPopView action with a host shows a dialog. An h5
 * action with an address starts a page even without a context.
 */
package com.jalvanor.core

import androidx.fragment.app.FragmentActivity
import com.jalvanor.api.home.model.HomeAction
import com.jalvanor.core.util.OpAdUtil
import com.jalvanor.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class OpAdUtilTest : AppTest() {
    private fun action(type: String?, url: String? = null) = HomeAction(type, url, "gh_x", "pages/x", 0, "标题")

    @Test
    fun actionsOpenOnlyWhatTheyCan() {
        OpAdUtil.openAd(action("h5", ""), null, null)
        OpAdUtil.openAd(action("unknown", "https://h5.course.example/x"), null, null)
        OpAdUtil.openAd(action(null, "https://h5.course.example/x"), null, null)
        // A wxPopView action needs a fragment manager, and none is given here.
        OpAdUtil.openAd(action("wxPopView"), null, null)
        // wxMiniProgram with a null context opens nothing either.
        OpAdUtil.openAd(action("wxMiniProgram"), null, null)
        assertNull(nextStartedActivity())

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        OpAdUtil.openAd(action("wxPopView"), host.supportFragmentManager, host)
        // Lets the dialog's fragment transaction run.
        passTime(10)
        assertTrue(host.supportFragmentManager.findFragmentByTag("organization_see_more_dialog")!!.isAdded)

        OpAdUtil.openAd(action("h5", "https://h5.course.example/x"), null, null)
        assertEquals("https://h5.course.example/x", nextStartedActivity()!!.getStringExtra("url"))
    }
}
