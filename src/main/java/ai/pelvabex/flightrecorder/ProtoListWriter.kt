/*
 * Serializes the capture methods as one protobuf-encoded list and writes the bytes to the given
 * stream.
 */
package ai.pelvabex.flightrecorder

import java.io.OutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.protobuf.ProtoBuf

@ExperimentalSerializationApi
class ProtoListWriter(
    private val stream: OutputStream,
    private val items: List<CaptureMethod>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is ignored, and the write runs synchronously in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = write()

    fun write() {
        stream.write(ProtoBuf.encodeToByteArray(ListSerializer(CaptureMethod.serializer()), items))
    }
}
