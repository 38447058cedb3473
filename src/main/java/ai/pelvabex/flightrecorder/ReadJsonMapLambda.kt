/*
 * Reads a whole input stream as UTF-8 text and parses it as a JSON object that maps string keys to
 * SurveyResult values. If reading or parsing fails, it returns the shared empty preferences map
 * instead.
 */
package ai.pelvabex.flightrecorder

import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

internal class ReadJsonMapLambda(val stream: InputStream) : suspend (CoroutineScope) -> Map<String, SurveyResult> {
    override suspend operator fun invoke(scope: CoroutineScope): Map<String, SurveyResult> {
        try {
                val jsonString = stream.readBytes().decodeToString()
                return Json.decodeFromString(
                        MapSerializer(String.serializer(), SurveyResult.serializer()),
                        string = jsonString
                    )
        } catch (e: Exception) {
            // This catch covers both read and parse errors, so a malformed or empty stream never
            // throws out of invoke.
            return PreferencesSerializer.emptyPreferences
        }
    }
}
