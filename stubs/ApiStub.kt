/*
 * Stand-in for the maker's API, which cannot be had: a small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver). It holds capture methods per API key, seeded from
 * stubs/capture-methods.json, and serves GET /flight-recorder/capture-method/app/{apiKey} from
 * them when the x-api-key header names the same key. It keeps the requests it is sent.
 */
package ai.pelvabex.flightrecorder.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

class ApiStub(seed: File = File("stubs/capture-methods.json")) : AutoCloseable {
    val captureMethods: MutableMap<String, JsonArray> = Json.parseToJsonElement(seed.readText())
        .jsonObject.mapValuesTo(Collections.synchronizedMap(mutableMapOf())) { it.value.jsonArray }
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/flight-recorder/capture-method/app/") { exchange ->
            exchange.use { captureMethod(it) }
        }
        server.start()
    }

    private fun captureMethod(exchange: HttpExchange) {
        val apiKey = exchange.requestURI.path.substringAfterLast('/')
        requests += "${exchange.requestMethod} ${exchange.requestURI.path}"
        val methods = captureMethods[apiKey]
        when {
            exchange.requestMethod != "GET" -> reply(exchange, 405, """{"message":"Method not allowed"}""")
            exchange.requestHeaders.getFirst("x-api-key") != apiKey ->
                reply(exchange, 401, """{"message":"Unauthorized"}""")
            methods == null -> reply(exchange, 404, """{"message":"Unknown app"}""")
            else -> reply(exchange, 200, methods.toString())
        }
    }

    private fun reply(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)
}
