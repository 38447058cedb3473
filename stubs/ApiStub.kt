/*
 * Stand-in for the maker's API, which cannot be had: a small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver). It holds capture methods per API key, seeded from
 * stubs/capture-methods.json, and serves GET /flight-recorder/capture-method/app/{apiKey} from
 * them when the x-api-key header names the same key. For the upload client (FlightRecorderClient)
 * it hands out upload targets whose URLs point back at itself (PUT /flight-recorder/video/{id}
 * keeps the bytes), keeps the reports and survey responses it is sent, and counts a device as an
 * active user once a report from it arrived. GET /survey/{captureId} serves a small HTML page with
 * the questions of that capture method's survey, whose script hands the answers, as a JSON object
 * by question id, to AndroidInterface.handleResponse. It keeps the requests it is sent, and
 * compresses an answer with gzip when the request accepts it.
 */
package ai.pelvabex.flightrecorder.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import java.util.UUID
import java.util.zip.GZIPOutputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class ApiStub(seed: File = File("stubs/capture-methods.json")) : AutoCloseable {
    val captureMethods: MutableMap<String, JsonArray> = Json.parseToJsonElement(seed.readText())
        .jsonObject.mapValuesTo(Collections.synchronizedMap(mutableMapOf())) { it.value.jsonArray }
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())
    val compressed: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** Upload targets handed out, by video id: what was asked for them. */
    val uploadTargets: MutableMap<String, JsonObject> = Collections.synchronizedMap(mutableMapOf())
    /** The bytes put at each upload target, by video id. */
    val videos: MutableMap<String, ByteArray> = Collections.synchronizedMap(mutableMapOf())
    val reports: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())
    val surveyResponses: MutableList<JsonObject> = Collections.synchronizedList(mutableListOf())
    val activeUsers: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/flight-recorder/capture-method/app/") { exchange ->
            exchange.use { captureMethod(it) }
        }
        server.createContext("/flight-recorder/") { exchange -> exchange.use { upload(it) } }
        server.createContext("/survey/") { exchange -> exchange.use { survey(it) } }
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

    private fun upload(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val route = "${exchange.requestMethod} $path"
        requests += route
        val bytes = exchange.requestBody.readBytes()
        val body by lazy { Json.parseToJsonElement(bytes.decodeToString()).jsonObject }
        val last = path.substringAfterLast('/')
        // Only the video PUT goes to a handed-out URL without the key.
        if (exchange.requestHeaders.getFirst("x-api-key") !in captureMethods && !route.startsWith("PUT /flight-recorder/video/")) {
            return reply(exchange, 401, """{"message":"Unauthorized"}""")
        }
        when {
            route == "POST /flight-recorder/upload-target" -> reply(exchange, 200, target(body).toString())
            route == "POST /flight-recorder/upload" -> {
                reports += body
                body["deviceId"]?.jsonPrimitive?.content?.let { activeUsers += it }
                val draftId = body.getValue("draftId").jsonPrimitive.content
                reply(exchange, 200, buildJsonObject { put(draftId, target(body).getValue("url")) }.toString())
            }
            route == "POST /flight-recorder/report" -> {
                reports += body
                reply(exchange, 200, buildJsonObject { put("reportId", reports.size) }.toString())
            }
            route == "POST /flight-recorder/survey-response" -> {
                surveyResponses += body
                reply(exchange, 200, buildJsonObject { put("responseId", surveyResponses.size) }.toString())
            }
            route.startsWith("PUT /flight-recorder/video/") -> {
                if (last !in uploadTargets) return reply(exchange, 404, """{"message":"Unknown upload target"}""")
                videos[last] = bytes
                reply(exchange, 200, buildJsonObject { put("videoId", last); put("size", bytes.size) }.toString())
            }
            route.startsWith("GET /flight-recorder/active-user/") ->
                reply(exchange, 200, buildJsonObject { put("active", last in activeUsers) }.toString())
            else -> reply(exchange, 404, """{"message":"Not found"}""")
        }
    }

    private fun survey(exchange: HttpExchange) {
        requests += "${exchange.requestMethod} ${exchange.requestURI.path}"
        val captureId = exchange.requestURI.path.substringAfterLast('/')
        val schema = captureMethods.values.flatten().map { it.jsonObject }
            .firstOrNull { it["captureId"]?.jsonPrimitive?.content == captureId }?.getValue("surveySchema")?.jsonObject
        val questions = schema?.get("questions")?.jsonArray
        if (schema == null || questions == null) return reply(exchange, 404, """{"message":"No survey"}""")
        val fields = questions.joinToString("\n") { element ->
            val question = element.jsonObject
            val id = question.getValue("id").jsonPrimitive.content
            val options = question["options"]?.jsonArray?.joinToString("") { "<option>${it.jsonPrimitive.content}</option>" }
            val input = if (options != null) "<select name=\"$id\">$options</select>" else "<textarea name=\"$id\"></textarea>"
            "<label>${question.getValue("question").jsonPrimitive.content}</label>$input"
        }
        val page = """<!DOCTYPE html><html><body><h1>${schema.getValue("title").jsonPrimitive.content}</h1>
            |<p>${schema.getValue("description").jsonPrimitive.content}</p><form id="survey">$fields
            |<button type="submit">Submit</button></form><script>
            |document.getElementById("survey").onsubmit = function (event) {
            |  event.preventDefault();
            |  var answers = {};
            |  new FormData(event.target).forEach(function (value, key) { answers[key] = value; });
            |  AndroidInterface.handleResponse(JSON.stringify(answers));
            |};
            |</script></body></html>""".trimMargin()
        reply(exchange, 200, page, "text/html; charset=UTF-8")
    }

    private fun target(request: JsonObject): JsonObject {
        val videoId = UUID.randomUUID().toString()
        uploadTargets[videoId] = request
        return buildJsonObject {
            put("url", JsonPrimitive("$baseUrl/flight-recorder/video/$videoId"))
            put("videoId", videoId)
        }
    }

    private fun reply(exchange: HttpExchange, code: Int, body: String, type: String = "application/json; charset=UTF-8") {
        var bytes = body.toByteArray()
        if (exchange.requestHeaders.getFirst("Accept-Encoding").orEmpty().contains("gzip")) {
            bytes = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(bytes) } }.toByteArray()
            exchange.responseHeaders.add("Content-Encoding", "gzip")
            compressed += "${exchange.requestMethod} ${exchange.requestURI.path}"
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)
}
