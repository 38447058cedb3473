/*
 * Performs one GET request against the client's URL with extra query parameters and decodes a 200
 * body into a list of CaptureMethod. A non-200 status and any thrown exception both become
 * Result.failure, and each is logged together with a curl command for reproducing the call. invoke
 * is the only public entry point and runs the whole request synchronously.
 */
package ai.pelvabex.flightrecorder

import java.net.HttpURLConnection
import kotlinx.serialization.decodeFromString

internal class FetchItemsCoroutine(
    private val client: ApiClientConfig,
    private val queryParams: Map<String, String>,
    private val headers: Map<String, String>
) {

    operator fun invoke(): Result<List<CaptureMethod>> = fetchItems(queryParams, headers)

    private fun fetchItems(
        queryParams: Map<String, String>,
        headers: Map<String, String>
    ): Result<List<CaptureMethod>> {
        return try {
            val fullUrl = ApiClientConfig.appendQueryParams(client.url, queryParams)
            // The request is actually sent when responseCode is read. On Android, calling invoke
            // on the main thread throws NetworkOnMainThreadException, which the catch below turns
            // into a failure.
            val connection = fullUrl.openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            (client.headers() + headers).forEach { (key, value) ->
                connection.setRequestProperty(key, value)
            }

            val responseCode = connection.responseCode
            // Only 200 counts as success; for example, 201 or 204 takes the error branch.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val response = client.readBody(connection)
                Result.success(client.json.decodeFromString<List<CaptureMethod>>(response))
            } else {
                val errorMessage = "HTTP error code: $responseCode"
                val curlCommand =
                    CurlCommandBuilder.toCurlCommand(client.fullUrlPath, "GET", headers, "")
                LogUtil.logError(
                    "FlightRecorderSdk",
                    "$errorMessage for: $curlCommand"
                )
                Result.failure(Exception(errorMessage))
            }
        } catch (e: Exception) {
            val curlCommand =
                CurlCommandBuilder.toCurlCommand(client.fullUrlPath, "GET", headers, "")
            LogUtil.logError("FlightRecorderSdk", "HTTP exception for: $curlCommand")
            LogUtil.logException("FlightRecorderSdk", e)
            Result.failure(e)
        }
    }

}
