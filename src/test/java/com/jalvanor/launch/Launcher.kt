/*
 * Follows the app's start-up chain screen by screen. Each pass lets background work run, records
 * the current activity, and advances the clock three seconds. It then builds whatever activity the
 * last one started, from the recorded intent. The loop ends when nothing was started or after six
 * screens. Native graphics mode is what makes view.draw paint real pixels into the PNGs.
 */
package com.jalvanor.launch

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.jalvanor.test.AppTest
import com.jalvanor.xlxk.R
import com.jalvanor.xlxk.ui.GuideActivity
import com.jalvanor.xlxk.ui.SplashActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as Android would: the backend stand-in, then SplashActivity with the permissions
 * granted, then each activity the app starts in turn. Prints each screen's texts and writes a PNG
 * of it under target/screens/. Run: mvn -B test -Dtest=Launcher
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher : AppTest() {

    @Test
    fun launch() {
        println("backend stand-in at ${server.url}")
        // These are the same three permissions AppShellTest grants before starting SplashActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        for (screen in 1..6) {
            settle()
            show(screen, activity)
            passTime(3000)
            // The guide is passed the way AppShellTest does it: jump to its last page, let 100 ms
            // pass, then tap its start view.
            if (activity is GuideActivity) {
                val pager = activity.findViewById<ViewPager>(R.id.viewPager)
                pager.currentItem = pager.adapter!!.count - 1
                passTime(100)
                activity.findViewById<View>(R.id.tv_guide_start).performClick()
            }
            val next = nextStartedActivity() ?: break
            // Robolectric only records started intents, so the next activity is built here from
            // the intent's component class name.
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
    }

    private fun show(screen: Int, activity: Activity) {
        println("== screen $screen: ${activity.javaClass.simpleName}")
        val roots = mutableListOf(activity.window.decorView)
        if (activity is FragmentActivity) {
            // Dialog fragments draw in their own windows, outside the activity's decor view, so
            // their roots are added for the text dump but not for the PNG.
            activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .mapNotNullTo(roots) { it.dialog?.window?.decorView }
        }
        roots.forEach { root -> texts(root).forEach { println("  $it") } }
        val view = activity.window.decorView
        // Bitmap.createBitmap throws on a zero width or height, so an activity not yet laid out
        // gets no image. Screen 3 of GuideActivity would be written as 03-GuideActivity.png.
        if (view.width > 0 && view.height > 0) {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/screens/%02d-%s.png".format(screen, activity.javaClass.simpleName))
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /**
     * Depth first; a hidden view drops its whole subtree, and blank texts are left out.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
