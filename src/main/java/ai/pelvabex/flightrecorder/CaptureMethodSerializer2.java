/*
 * Stores a list of CaptureMethod values for a DataStore. Reading decodes the whole stream as a
 * protobuf list. Writing hands the list and stream to ProtoListWriter on the IO dispatcher. An
 * empty list is the value used before any data is stored, and one shared instance sits in the
 * static field.
 */
package ai.pelvabex.flightrecorder;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.Serializer;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.io.ByteStreamsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.protobuf.ProtoBuf;

public final class CaptureMethodSerializer2 implements Serializer {
    public static final CaptureMethodSerializer2 instance;
    public static final List defaultValue;

    public final Object getDefaultValue() {
        return defaultValue;
    }

    public final Object readFrom(InputStream inputStream, Continuation continuation) {
        // The whole stream is read into memory and then decoded. Any read or decode failure is
        // rethrown as CorruptionException, the type that DataStore's corruption handling looks
        // for.
        try {
            return ProtoBuf.Default.decodeFromByteArray(new ArrayListSerializer(CaptureMethod.Companion.serializer()), ByteStreamsKt.readBytes(inputStream));
        } catch (Exception e) {
            throw CaptureMethodSerializer2.<RuntimeException>uncheckedThrow(new CorruptionException("Unable to read CaptureMethod data.", e));
        }
    }

    // Throws the checked CorruptionException through the Kotlin interface, which declares none.
    private static <E extends Throwable> E uncheckedThrow(Throwable e) throws E {
        throw (E) e;
    }

    public final Object writeTo(Object obj, OutputStream outputStream, Continuation continuation) {
        // If withContext suspends, the COROUTINE_SUSPENDED marker goes back to the caller so it
        // resumes later; otherwise the write has finished and Unit is returned.
        Object withContext = BuildersKt.withContext(Dispatchers.getIO(), new ProtoListWriter(outputStream, (List) obj), continuation);
        return withContext == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? withContext : Unit.INSTANCE;
    }

    static {
        // Both statics are set when the class loads, before any read, write or default lookup.
        instance = new CaptureMethodSerializer2();
        defaultValue = CollectionsKt.emptyList();
    }
}
