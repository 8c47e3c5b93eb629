/*
 * Stamps each outgoing request with fixed app and device headers before passing it on. Version,
 * channel, device ID and package name are read from the Context on every request rather than
 * cached. The Chinese display name is URL-encoded because OkHttp rejects non-ASCII header values.
 */
package com.jalvanor.core.interceptor

import android.content.Context
import android.os.Build

import com.jalvanor.core.extension.appPackageName
import com.jalvanor.core.extension.channel
import com.jalvanor.core.extension.deviceId
import com.jalvanor.core.extension.versionName

import java.io.IOException
import java.net.URLEncoder

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 公共请求头拦截器
 */
class CommonHeadersInterceptor(private val context: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // If versionName or appPackageName failed, their empty string is still sent as the header
        // value.
        return chain.proceed(
            chain.request().newBuilder()
                .addHeader("platformType", "APP")
                .addHeader("appVersion", context.versionName())
                .addHeader("appName", "xlxk")
                .addHeader("appId", "xlxk")
                .addHeader("downloadChannel", context.channel())
                .addHeader("deviceType", "AndroidID")
                .addHeader("deviceNo", context.deviceId())
                .addHeader("deviceModel", Build.MODEL)
                .addHeader("deviceBrand", Build.BRAND)
                .addHeader("packageName", context.appPackageName())
                .addHeader("ostype", "A")
                .addHeader("osversion", Build.VERSION.RELEASE)
                .addHeader("packageCHSName", URLEncoder.encode("星庐选课","UTF-8"))
                .build()
        )
    }
}
