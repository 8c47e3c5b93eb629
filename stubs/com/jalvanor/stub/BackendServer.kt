// Stand-in for the app's backend (the addresses HxService names), which can't be reached here: a
// small HTTP server on a loopback port that answers every path the app's data sources call,
// computing each answer from stubs/backend-data.json and the request, in the app's ApiResponse
// envelope. Start it with main([port]) or BackendServer(dataFile, port).start().
package com.jalvanor.stub

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import javax.imageio.ImageIO

class BackendServer(dataFile: File = File("stubs/backend-data.json"), port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val data = JsonParser().parse(dataFile.readText().replace("{server}", url)).asJsonObject
    /**
     * Issued tokens and authorised devices live only in this object's memory. Each new
     * BackendServer therefore knows none of them, and AppTest starts one per test: a token saved
     * by an earlier run reads as invalid, and every device starts unauthorised.
     */
    private val issuedTokens = mutableSetOf<String>()
    private val authorisedDevices = mutableSetOf<String>()
    private val gson = Gson()

    /** The address to give the app as the xlxk.server setting. */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    private class Failure(message: String) : Exception(message)

    fun start(): BackendServer {
        server.createContext("/img/") { exchange ->
            val bytes = image(exchange.requestURI.path)
            exchange.responseHeaders.add("Content-Type", "image/png")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.createContext("/") { exchange ->
            val (status, body) = try {
                200 to envelope(200, "success", answer(exchange))
            } catch (e: Failure) {
                // A failed lookup answers with HTTP 200 and envelope code 500, so the app's
                // envelopeResponse reaches its code check and passes on the message. An unknown
                // path answers with HTTP 404, and there the message is read from the error body
                // instead.
                200 to envelope(500, e.message, null)
            } catch (e: NoSuchElementException) {
                404 to envelope(404, "接口不存在：${exchange.requestURI.path}", null)
            }
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json;charset=UTF-8")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    /** A plain picture for every image address, its colour taken from the name. */
    private fun image(name: String): ByteArray {
        // Every image address gets a generated 64x64 single-colour PNG whose colour depends only
        // on the path's hash, so the same address always gives the same picture.
        val picture = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        val graphics = picture.createGraphics()
        graphics.color = Color(name.hashCode() and 0x7f7f7f or 0x404040)
        graphics.fillRect(0, 0, 64, 64)
        graphics.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(picture, "png", it) }.toByteArray()
    }

    private fun envelope(code: Int, msg: String?, data: JsonElement?): String {
        val json = JsonObject()
        json.addProperty("code", code)
        json.addProperty("msg", msg)
        json.add("data", data)
        return json.toString()
    }

    private fun answer(exchange: HttpExchange): JsonElement {
        val query = params(exchange.requestURI.rawQuery)
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val device = exchange.requestHeaders.getFirst("deviceNo") ?: ""
        val token = exchange.requestHeaders.getFirst("token") ?: ""
        return when (exchange.requestURI.path) {
            "/cc/appConf" -> config(query["keys"])
            "/cc/queryTeacherByConf" -> homeTeachers(query["keys"])
            "/cc/queryEvaluationByConf" -> evaluations(query["keys"])
            "/evaluation/getMpArticleById" -> article(query["articleId"], query["key"])
            "/teacher/page" -> teacherProducts(JsonParser().parse(text).asJsonObject)
            "/teacher/getSecondTeacherPropertyList" -> properties(query["organizationId"])
            "/teacher/queryMpTeacherListByCondition" -> teacherList(JsonParser().parse(text).asJsonObject)
            "/teacher/queryMpTeacherById" -> teacher(query["teacherId"])
            "/auth/hasAuth" -> authData(device in authorisedDevices)
            "/auth/bindAuthCode" -> bindAuthCode(params(text)["authCode"], device)
            "/user/login/uvLogin" -> uvLogin(JsonParser().parse(text).asJsonObject)
            "/user/login/checkUserTokenStatus" -> JsonObject().apply { addProperty("valid", token in issuedTokens) }
            else -> throw NoSuchElementException()
        }
    }

    private fun params(text: String?): Map<String, String> =
        text.orEmpty().split("&").filter { it.contains("=") }.associate {
            val (name, value) = it.split("=", limit = 2)
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun section(name: String) = data.getAsJsonObject(name)

    private fun config(keys: String?): JsonElement =
        section("config").get(keys ?: "") ?: throw Failure("未找到配置：$keys")

    private fun teachers(): List<JsonObject> = data.getAsJsonArray("teachers").map { it.asJsonObject }

    private fun organization(id: String?): JsonObject =
        data.getAsJsonArray("organizations").map { it.asJsonObject }
            .firstOrNull { it["organizationId"].asString == id } ?: throw Failure("未找到机构：$id")

    private fun homeTeachers(keys: String?): JsonElement {
        val ids = section("homeTeachers").getAsJsonArray(keys ?: "") ?: throw Failure("未找到配置：$keys")
        return JsonArray().apply {
            ids.forEach { id ->
                val organization = organization(id.asString)
                val list = teachers().filter { it["instituationId"].asString == id.asString }
                add(JsonObject().apply {
                    addProperty("instituationName", organization["organizationName"].asString)
                    addProperty("logoUrl", organization["logoUrl"].asString)
                    addProperty("teacherCount", list.size)
                    addProperty("organizationId", id.asString)
                    add("teacherList", gson.toJsonTree(list))
                })
            }
        }
    }

    private fun articles(): List<JsonObject> = data.getAsJsonArray("articles").map { it.asJsonObject }

    private fun evaluations(keys: String?): JsonElement {
        val groups = section("evaluations").getAsJsonArray(keys ?: "") ?: throw Failure("未找到配置：$keys")
        return JsonArray().apply {
            groups.map { it.asJsonObject }.forEach { group ->
                val ids = group.getAsJsonArray("articleIds").map { it.asInt }
                add(JsonObject().apply {
                    addProperty("title", group["title"].asString)
                    add("articleList", gson.toJsonTree(articles().filter { it["id"].asInt in ids }))
                })
            }
        }
    }

    private fun article(articleId: String?, key: String?): JsonElement {
        val inKey = section("evaluations").getAsJsonArray(key ?: "")
            ?.any { group -> group.asJsonObject.getAsJsonArray("articleIds").any { it.asString == articleId } } ?: false
        if (!inKey) throw Failure("文章不存在：$articleId")
        return articles().first { it["id"].asString == articleId }
    }

    private fun page(items: List<JsonElement>, pageNo: Int, pageSize: Int): JsonObject {
        val current = maxOf(pageNo, 1)
        val records = items.drop((current - 1) * pageSize).take(pageSize)
        return JsonObject().apply {
            addProperty("current", current)
            addProperty("pages", (items.size + pageSize - 1) / pageSize)
            addProperty("size", pageSize)
            addProperty("total", items.size)
            addProperty("hitCount", false)
            addProperty("searchCount", true)
            add("orders", JsonArray())
            add("records", gson.toJsonTree(records))
        }
    }

    private fun teacherProducts(request: JsonObject): JsonElement {
        val contentIds = request.getAsJsonArray("contentIdList").map { it.asString }
        val records = data.getAsJsonArray("organizations").filter { organization ->
            organization.asJsonObject["contentIds"].asString.split(",").any { it in contentIds }
        }
        return page(records, request["pageNo"].asInt, request["pageSize"].asInt)
    }

    private fun properties(organizationId: String?): JsonElement {
        organization(organizationId)
        return section("properties").get(organizationId) ?: JsonArray()
    }

    /** Teachers of one organisation having every condition's property, "1" by rating, else as stored. */
    private fun teacherList(request: JsonObject): JsonElement {
        val institutionId = request["institutionId"].asString
        val conditions = request.getAsJsonArray("conditions").map { it.asString }
        var list = teachers().filter { teacher ->
            val propertyIds = teacher.getAsJsonArray("propertyIds").map { it.asString }
            (institutionId.isEmpty() || teacher["instituationId"].asString == institutionId) &&
                propertyIds.containsAll(conditions)
        }
        if (request["sort"].asString == "1") list = list.sortedByDescending { it["rating"].asFloat }
        return page(list, request["pageNo"].asInt, request["pageSize"].asInt)
    }

    private fun teacher(teacherId: String?): JsonElement =
        teachers().firstOrNull { it["teacherId"].asString == teacherId } ?: throw Failure("讲师不存在：$teacherId")

    private fun authData(authorised: Boolean) = JsonObject().apply { addProperty("authStatus", if (authorised) 1 else 0) }

    private fun bindAuthCode(code: String?, device: String): JsonElement {
        if (data.getAsJsonArray("authCodes").none { it.asString == code }) throw Failure("授权码无效，请重新输入")
        authorisedDevices.add(device)
        return authData(true)
    }

    private fun uvLogin(request: JsonObject): JsonElement {
        if (request["uvToken"]?.asString.isNullOrEmpty()) throw Failure("一键登录失败，请使用其他方式登录")
        // Any non-empty uvToken is accepted and exchanged for a random token, and every sign-in
        // returns the same stored user. No carrier check is made, unlike one-click login, whose
        // server side resolves the token to the caller's phone number.
        val token = UUID.randomUUID().toString()
        issuedTokens.add(token)
        return section("user").deepCopy().apply { addProperty("token", token) }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val server = BackendServer(port = args.firstOrNull()?.toInt() ?: 0).start()
            println("backend stand-in at ${server.url}")
        }
    }
}
