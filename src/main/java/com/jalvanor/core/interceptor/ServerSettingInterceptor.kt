package com.jalvanor.core.interceptor

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * When the system property xlxk.server is set (e.g. http://127.0.0.1:8080), every request goes to
 * that scheme, host and port, with its path and query unchanged; unset, requests go where
 * HxService says.
 */
class ServerSettingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val server = System.getProperty("xlxk.server")
        if (server.isNullOrEmpty()) return chain.proceed(chain.request())
        val target = server.toHttpUrl()
        val url = chain.request().url.newBuilder()
            .scheme(target.scheme)
            .host(target.host)
            .port(target.port)
            .build()
        return chain.proceed(chain.request().newBuilder().url(url).build())
    }
}
