/*
 * Plain JUnit test with a loopback HTTP server that records each request as "URI | body". It
 * checks that CommomBodyInterceptor adds appVersion, appName and platformType to a form body, and
 * to the query string of any other request. It also checks how formatSize labels byte counts.
 */
package com.jalvanor.core

import com.jalvanor.core.extension.formatSize
import com.jalvanor.core.interceptor.CommomBodyInterceptor
import com.sun.net.httpserver.HttpServer
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.InetAddress
import java.net.InetSocketAddress

class CommonRulesTest {
    private val seen = mutableListOf<String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            seen.add(exchange.requestURI.toString() + " | " + exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            // The length 2 matches the two bytes of "{}".
            exchange.sendResponseHeaders(200, 2)
            exchange.responseBody.use { it.write("{}".toByteArray()) }
        }
        start()
    }
    private val client = OkHttpClient.Builder().addInterceptor(CommomBodyInterceptor("1.0.0")).build()
    private val base = "http://127.0.0.1:${server.address.port}"

    @After
    fun stop() = server.stop(0)

    @Test
    fun commonParametersFollowAFormBodyAndGoIntoTheQueryOtherwise() {
        // execute() is synchronous, so seen holds the requests in the order they were sent.
        client.newCall(Request.Builder().url("$base/form").post(FormBody.Builder().add("a", "1").build()).build()).execute().close()
        client.newCall(Request.Builder().url("$base/get?k=v").build()).execute().close()
        client.newCall(Request.Builder().url("$base/json").post("{\"x\":1}".toRequestBody("application/json".toMediaType())).build()).execute().close()

        // The common fields are appended after the form's own field.
        assertEquals("/form | a=1&appVersion=1.0.0&appName=xlxk&platformType=A", seen[0])
        assertEquals("/get?k=v&appVersion=1.0.0&appName=xlxk&platformType=A | ", seen[1])
        // A JSON body is left as sent, and the fields go into the query instead.
        assertEquals("/json?appVersion=1.0.0&appName=xlxk&platformType=A | {\"x\":1}", seen[2])
    }

    @Test
    fun sizesAreShownInWholeUnits() {
        // 1023 shows nothing. 1536 (1.5K) shows 1.00K and 5,000,000 (about 4.77M) shows 4.00M, so
        // the fraction is dropped before two decimals are printed.
        assertEquals("", 1023L.formatSize())
        assertEquals("1.00K", 1536L.formatSize())
        assertEquals("4.00M", 5_000_000L.formatSize())
        assertTrue(3_000_000_000L.formatSize().endsWith("G"))
    }
}
