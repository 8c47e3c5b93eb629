/*
 * Collects page route paths of the form /group/name. The first segment groups related pages
 * (login, me, app, core, teacher, home), and every path here has exactly two segments.
 */
package com.jalvanor.core.constants

/**
 * 页面路由
 */
object PagePathConstants {
    const val LOGIN_REGIST_ACTIVITY = "/login/loginregist"
    const val LOGIN_SECURITY = "/login/security"

    const val FEEDBACK = "/me/feedback"
    const val ABOUT_US = "/me/aboutus"

    const val MAIN_ACTIVITY = "/app/main"
    const val GUIDE_ACTIVITY = "/app/guide"
    const val WELCOME_ACTIVITY = "/app/welcome"
    const val JS_WEB_ACTIVITY = "/core/webview"

    const val TEACHER_DETAIL = "/teacher/detail"

    const val ARTICLE_CONTENT = "/home/article"
}
