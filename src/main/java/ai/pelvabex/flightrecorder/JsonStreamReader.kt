package ai.pelvabex.flightrecorder

import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json

/**
 * Reads a stream of JSON and decodes it into [Styling], falling back to the default on failure
 */
class JsonStreamReader(
    private val stream: InputStream
) : suspend (CoroutineScope) -> Styling {

    override suspend fun invoke(scope: CoroutineScope): Styling = read()

    fun read(): Styling {
        try {
            // The whole stream is read into memory and decoded as UTF-8 before parsing.
            return Json.decodeFromString(stream.readBytes().decodeToString())
        } catch (exception: Exception) {
            return DraftSerializer.defaultValue
        }
    }
}
