package ai.pelvabex.flightrecorder

object CurlCommandBuilder {
    // Function to convert request data to a cURL command
    fun toCurlCommand(url: String, method: String, headers: Map<String, String>, body: String): String {
        val curlCommand = StringBuilder("curl -i -X $method")

        // Add headers
        for ((key, value) in headers) {
            // Header keys and values are not escaped, so a double quote inside one breaks the
            // command.
            curlCommand.append(" -H \"$key: $value\"")
        }

        // Add URL
        curlCommand.append(" \"$url\"")

        // Add body if it's a POST/PUT request
        if (method == "POST" || method == "PUT") {
            // Escaping double quotes in body to avoid breaking the curl command
            val escapedBody = body.replace("\"", "\\\"")
            // Only POST and PUT get a -d body; other methods drop the body even if it is
            // non-empty.
            curlCommand.append(" -d \"$escapedBody\"")
        }

        return curlCommand.toString()
    }
}
