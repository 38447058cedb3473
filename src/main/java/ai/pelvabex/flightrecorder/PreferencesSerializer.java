/*
 * Lets DataStore persist a map from String keys to SurveyResult values. Reading and writing move
 * onto the IO dispatcher through withContext, and the stream work is handed to ReadJsonMapLambda
 * and JsonMapWriter.
 */
package ai.pelvabex.flightrecorder;

import androidx.datastore.core.Serializer;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class PreferencesSerializer implements Serializer<Map<String, SurveyResult>> {

    public static final PreferencesSerializer instance = new PreferencesSerializer();

    public static final Map<String, SurveyResult> emptyPreferences = MapsKt.emptyMap();

    public PreferencesSerializer() {
    }

    @Override
    public Map<String, SurveyResult> getDefaultValue() {
        // DataStore falls back to this shared empty map when no stored data exists yet.
        return PreferencesSerializer.emptyPreferences;
    }

    @Override
    public Object readFrom(final InputStream stream, final Continuation continuation) {
        return BuildersKt.withContext(Dispatchers.getIO(), new ReadJsonMapLambda(stream), continuation);
    }

    @Override
    public Object writeTo(final Map<String, SurveyResult> map, final OutputStream output, final Continuation<? super Unit> continuation) {
        Object result = BuildersKt.withContext(Dispatchers.getIO(), new JsonMapWriter(output, map), continuation);
        // Passes COROUTINE_SUSPENDED through so the caller resumes later. Any other result is
        // dropped and Unit is returned instead.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
