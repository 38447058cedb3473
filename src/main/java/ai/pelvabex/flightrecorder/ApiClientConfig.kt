/*
 * Holds an API key and a target URL for HTTP calls, and supplies the default request headers with
 * that key, a JSON decoder that tolerates extra fields, and a body reader that unzips gzip
 * answers. The companion gives the API host, which a system property can override, and builds a
 * query string onto a URL.
 */
package ai.pelvabex.flightrecorder

import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

class ApiClientConfig(
    val apiKey: String,
    val fullUrlPath: String,
) {

    /**
     * Keys in incoming JSON that the target class does not declare are skipped instead of failing
     * decoding.
     */
    val json = Json { configureJson(); }
    val url = URL(fullUrlPath)

    fun headers(): Map<String, String> {
        // default request headers
        return mapOf(
            "Content-Type" to "application/json; charset=UTF-8",
            "Accept" to "*/*",
            "Accept-Encoding" to "gzip",
            "Connection" to "keep-alive",
            "x-api-key" to apiKey,
        )
    }

    /**
     * The answer's body as text, unzipped when the server compressed it.
     */
    fun readBody(connection: HttpURLConnection): String {
        val stream = connection.inputStream
        // Only an exact "gzip" content encoding is unzipped; any other encoding is read as is, and
        // use closes the reader afterwards.
        return (if (connection.contentEncoding == "gzip") GZIPInputStream(stream) else stream).bufferedReader().use { it.readText() }
    }

    companion object {

        /**
         * The API host; the system property flightrecorder.api.baseUrl points it elsewhere.
         */
        @JvmStatic
        val baseUrl: String
            get() = System.getProperty("flightrecorder.api.baseUrl", "https://api.service.example")

        private fun JsonBuilder.configureJson() {
            ignoreUnknownKeys = true
        }

        @JvmStatic
        fun appendQueryParams(baseUrl: URL, params: Map<String, Any>): URL {
            val sb = StringBuilder(baseUrl.toString())
            if (params.isNotEmpty()) {
                sb.append("?")
                params.forEach { entry -> sb.append("${entry.key}=${entry.value}&") }
                // Drops the trailing "&", so the map {a=1, b=2} gives "base?a=1&b=2".
                sb.setLength(sb.length - 1)
            }
            return URL(sb.toString())
        }
    }

}
