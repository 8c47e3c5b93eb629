/*
 * Sets up the process at start: shared preferences, Koin with the network module, every feature's
 * Koin modules, the ARouter route table and Bugly. The feature modules need Koin started first,
 * and the routes need ARouter initialised first.
 */
package com.jalvanor.xlxk

import android.app.Application
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvanor.api.di.networkModule
import com.jalvanor.core.ui.JSWebViewActivity
import com.jalvanor.core.util.SPUtils
import com.jalvanor.dashboard.di.injectModulesForDashboard
import com.jalvanor.dashboard.ui.TeacherDetailActivity
import com.jalvanor.home.di.injectModulesForHome
import com.jalvanor.home.ui.ArticleContentActivity
import com.jalvanor.login.di.injectModulesForLogin
import com.jalvanor.me.di.injectModulesForMe
import com.jalvanor.me.ui.AboutUsActivity
import com.jalvanor.me.ui.FeedBackActivity
import com.jalvanor.xlxk.di.injectModulesForApp
import com.jalvanor.xlxk.ui.GuideActivity
import com.jalvanor.xlxk.ui.MainActivity
import com.jalvanor.xlxk.ui.WelcomeActivity
import com.tencent.bugly.Bugly
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

class XlxkApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        SPUtils.init(this)
        // Koin is global to the process; a host that creates the Application again in the same
        // process (as Robolectric does for each test) finds it started.
        if (GlobalContext.getOrNull() == null) {
            // Only networkModule is given at start; the feature modules are added afterwards with
            // loadKoinModules.
            startKoin {
                androidContext(this@XlxkApplication)
                modules(networkModule)
            }
        }
        // Each injector loads through a lazy property, so a second onCreate in the same process
        // does not load its modules again.
        injectModulesForApp()
        injectModulesForHome()
        injectModulesForDashboard()
        injectModulesForMe()
        injectModulesForLogin()

        ARouter.init(this)
        addRoutes()

        Bugly.init(this, getString(R.string.bugly_app_id), false)
    }

    /**
     * The route table: one group per first path segment.
     */
    private fun addRoutes() {
        // Each path needs a "/" before its group name; a path with no "/" at all makes the [1]
        // below throw.
        val routes = listOf(
            "/app/main" to MainActivity::class.java,
            "/app/guide" to GuideActivity::class.java,
            "/app/welcome" to WelcomeActivity::class.java,
            "/core/webview" to JSWebViewActivity::class.java,
            "/home/article" to ArticleContentActivity::class.java,
            "/teacher/detail" to TeacherDetailActivity::class.java,
            "/me/feedback" to FeedBackActivity::class.java,
            "/me/aboutus" to AboutUsActivity::class.java
        )
        // The group is the first segment: "/home/article".split("/") gives "", "home" and
        // "article", so index 1 is "home", and that group holds this one route.
        routes.groupBy { it.first.split("/")[1] }.forEach { (group, paths) ->
            ARouter.getInstance().addRouteGroup { atlas ->
                paths.forEach { (path, activity) ->
                    atlas[path] = RouteMeta.build(RouteType.ACTIVITY, activity, path, group, null, -1, Int.MIN_VALUE)
                }
            }
        }
    }
}
