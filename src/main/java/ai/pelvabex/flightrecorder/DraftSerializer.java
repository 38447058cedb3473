/*
 * Gives DataStore the read, write and default-value hooks for Styling. Each read and write goes
 * through a helper block run under withContext, with JsonStreamReader for reads and
 * DraftJsonWriter for writes. One shared serializer and one shared default record are exposed as
 * static fields.
 */
package ai.pelvabex.flightrecorder;

import androidx.datastore.core.Serializer;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * DataStore serializer for Styling, encoded as JSON, with all stream work moved to the IO
 * dispatcher.
 */
public final class DraftSerializer implements Serializer<Styling> {
    public static final DraftSerializer instance = new DraftSerializer();
    /**
     * Returned by getDefaultValue whenever DataStore needs a value and has no stored data; it is
     * the same object on every call.
     */
    public static final Styling defaultValue = new Styling();

    public final Object readFrom(InputStream stream, Continuation continuation) {
        // Whatever withContext returns, either the suspension marker or the decoded Styling, goes
        // back to the caller unchanged.
        return BuildersKt.withContext(Dispatchers.getIO(), new JsonStreamReader(stream), continuation);
    }

    public final Styling getDefaultValue() {
        return defaultValue;
    }

    public final Object writeTo(Styling record, OutputStream stream, Continuation continuation) {
        Object result;
        // When the write suspends, the marker is passed back; otherwise the write has completed
        // and Unit is returned.
        if ((result = BuildersKt.withContext(Dispatchers.getIO(), new DraftJsonWriter(stream, record), continuation)) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
