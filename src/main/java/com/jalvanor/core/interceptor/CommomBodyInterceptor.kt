/*
 * Adds appVersion, appName and platformType to every outgoing request and asks for JSON in
 * Chinese. For a POST with a form body, the three fields are appended to the existing form text.
 * Any other POST body, and every other method, gets them as URL query parameters instead. The
 * response body is read fully into memory and rebuilt before being returned.
 */
package com.jalvanor.core.interceptor

import java.io.IOException

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

/**
 * 业务层的公共参数
 */
class CommomBodyInterceptor(private val appVersion: String) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val method = request.method
        val mBuilder = when (method) {
            "POST" -> { //POST方法
                val mRequestBody = request.body
                if (mRequestBody is FormBody) {
                    //building body
                    val bodyBuilder = FormBody.Builder()
                    bodyBuilder.add("appVersion", appVersion)
                    bodyBuilder.add("appName", "xlxk")
                    bodyBuilder.add("platformType","A")
                    //add source parameters
                    val newBody = bodyBuilder.build()
                    val oldBodyStr = bodyToString(request.body)
                    // Joins the old and new form text with & only when the old body had content,
                    // so "a=1" plus "appVersion=2.0&…" gives "a=1&appVersion=2.0&…".
                    val bodyParamsStr = oldBodyStr + (if (oldBodyStr.length > 0) "&" else "") + bodyToString(newBody)
                    request.newBuilder().post(
                            RequestBody.create(
                                    "application/x-www-form-urlencoded;charset=UTF-8".toMediaTypeOrNull(),
                                    bodyParamsStr
                            )
                    )
                } else {
                    //building params
                    val addQueryBuilder = request.url.newBuilder().scheme(request.url.scheme).host(request.url.host)
                            .addQueryParameter("appVersion", appVersion)
                            .addQueryParameter("appName", "xlxk")
                            .addQueryParameter("platformType","A")
                    //use new build params to reBuild url
                    request.newBuilder().method(request.method, request.body).url(addQueryBuilder.build())
                }
            }
            else -> {  //非POST方法
                //building params
                val addQueryBuilder = request.url.newBuilder().scheme(request.url.scheme).host(request.url.host)
                        .addQueryParameter("appVersion", appVersion)
                        .addQueryParameter("appName", "xlxk")
                        .addQueryParameter("platformType","A")

                //use new build params to reBuild url
                request.newBuilder().method(request.method, request.body).url(addQueryBuilder.build())
            }
        }
        // addHeader appends, so a request that already had an Accept header ends up carrying both
        // values.
        val request2 = mBuilder
                .addHeader("Accept", "application/json")
                .addHeader("Accept-Language","zh")
                .build()

        val response = chain.proceed(request2)
        // body!! throws if the response carries no body. string() consumes and closes the stream,
        // which is why a fresh body is built from the copied text; otherwise the returned response
        // would hold an already-read body.
        val mediaType = response.body!!.contentType()
        val content = response.body!!.string()

        return response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build()
    }

    /**
     * Serialises a RequestBody to UTF-8 text by writing it into an in-memory buffer; a null body
     * gives an empty string.
     */
    private fun bodyToString(request: RequestBody?): String {
        try {
            val buffer = Buffer()
            return if (request != null) {
                request.writeTo(buffer)
                buffer.readUtf8()
            } else {
                ""
            }
        } catch (e: IOException) {
            return "did not work"
        }

    }
}
