/*
 * Encodes a map of string keys to SurveyResult values as one JSON object and writes its UTF-8
 * bytes to the stream when invoked; the scope argument goes unused and the stream is left open.
 */
package ai.pelvabex.flightrecorder

import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

internal class JsonMapWriter(
    private val output: OutputStream,
    private val map: Map<String, SurveyResult>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val jsonString = Json.encodeToString(
            MapSerializer(
                String.serializer(),
                SurveyResult.serializer()
            ),
            map
        )

        output.write(jsonString.encodeToByteArray())
    }
}
