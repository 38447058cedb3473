/*
 * Serializes a Styling value to JSON and writes its UTF-8 bytes to the stream; as a suspend
 * function of a scope it can be launched directly, and the scope is ignored.
 */
package ai.pelvabex.flightrecorder

import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json

class DraftJsonWriter(
    private val output: OutputStream,
    private val styling: Styling
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    fun run() {
        val payloadString = Json.encodeToString(Styling.serializer(), styling)
        output.write(payloadString.encodeToByteArray())
    }
}
