/*
 * Checks how DashboardRemoteDataSource reports failures. Against the test server, an error
 * envelope gives the server's message. A local server answering 503 with a JSON body gives that
 * body's msg. An unreachable server gives a Result.Error instead of a throw.
 */
package com.jalvanor.api

import com.jalvanor.api.dashboard.DashboardRemoteDataSource
import com.jalvanor.test.AppTest
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import java.net.InetAddress
import java.net.InetSocketAddress

class RemoteErrorsTest : AppTest() {
    /**
     * Resolved from Koin on each access.
     */
    private val dataSource get() = GlobalContext.get().get<DashboardRemoteDataSource>()

    @Test
    fun anErrorEnvelopeGivesTheServersMessage() {
        val result = runBlocking { dataSource.getTeacherDetail(9999) }
        assertEquals("讲师不存在：9999", (result as Result.Error).exception.message)
        assertTrue(runBlocking { dataSource.getTeacherDetail(101) } is Result.Success)
    }

    @Test
    fun aFailedStatusGivesTheMessageOfItsBody() {
        // Port 0 lets the system pick a free loopback port.
        val failing = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val body = "{\"code\":503,\"msg\":\"服务维护中\",\"data\":null}".toByteArray()
                exchange.sendResponseHeaders(503, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        // The assertion below holds only if the data source reads this property per request,
        // sending the call to the failing server.
        System.setProperty("xlxk.server", "http://127.0.0.1:${failing.address.port}")
        val result = runBlocking { dataSource.getHasAuth("xlxk") }
        failing.stop(0)
        assertEquals("服务维护中", (result as Result.Error).exception.message)
    }

    @Test
    fun anUnreachableServerGivesAnErrorNotAThrow() {
        server.stop()
        val result = runBlocking { dataSource.getTeacherProperty("org-01") }
        assertTrue(result is Result.Error)
    }
}
