/*
 * Converts the stored DraftState protocol buffer to and from bytes for a DataStore, with the
 * proto's default instance as the empty value.
 */
package ai.pelvabex.flightrecorder

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import java.io.InputStream
import java.io.OutputStream

internal object StoreSerializer : Serializer<DraftState> {
    override val defaultValue: DraftState = DraftState.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): DraftState {
        try {
            return DraftState.parseFrom(input)
        } catch (exception: InvalidProtocolBufferException) {
            // Rethrowing as CorruptionException lets DataStore treat unparseable bytes as corrupt
            // data rather than a plain I/O failure.
            throw CorruptionException("Cannot read proto.", exception)
        }
    }

    override suspend fun writeTo(t: DraftState, output: OutputStream) {
        t.writeTo(output)
    }
}
