package com.jalvanor.test

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvanor.stub.BackendServer
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Runs the app under Robolectric against a fresh backend stand-in, with the server setting
 * pointing at it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer().start()
        System.setProperty("xlxk.server", server.url)
        // A device has an ANDROID_ID; Robolectric's starts empty.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
    }

    @After
    fun stopServer() {
        server.stop()
        // ARouter is static and keeps the first Application; let the next one init it again.
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    /** Lets the main looper and the background work run until the condition holds. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("condition not met in time")
    }

    /** Lets background work run for a while in real time, the main looper kept idle. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Runs an action that ends the process, and tells whether it tried to. */
    fun exitsProcess(action: () -> Unit): Boolean {
        val manager = object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit")
        }
        System.setSecurityManager(manager)
        return try {
            action()
            false
        } catch (e: SecurityException) {
            true
        } finally {
            System.setSecurityManager(null)
        }
    }

    /** Waits for the activity a navigation starts (navigations with a callback arrive later). */
    fun waitForStarted(): Intent {
        var intent: Intent? = null
        waitFor { intent = nextStartedActivity(); intent != null }
        return intent!!
    }

    /** The shown views under a root, depth first. */
    fun shownViews(root: View): List<View> =
        if (!root.isShown) emptyList()
        else listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { shownViews(group.getChildAt(it)) } } ?: emptyList())

    fun textView(root: View, text: String): TextView =
        shownViews(root).filterIsInstance<TextView>().first { it.text.toString() == text }

    fun passTime(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    fun nextStartedActivity(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Creates the activity an intent names, as Android would. */
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup()
}
