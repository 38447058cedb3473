/*
 * Exposes a Context-scoped DataStore that persists the capture-method list in one file, serialized
 * by CaptureMethodSerializer2.instance after an unchecked cast.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.dataStore

@Suppress("UNCHECKED_CAST")
internal val Context.captureMethodsDataStore: DataStore<List<CaptureMethod>> by dataStore(
    fileName = "pelvabex_flightrecorder_capture_methods.pb",
    serializer = CaptureMethodSerializer2.instance as Serializer<List<CaptureMethod>>
)
