package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore

/**
 * The delegate creates one DataStore per process for this file; opening the same file with a
 * second instance is not allowed.
 */
internal val Context.captureMethodsDataStore: DataStore<CaptureMethod?> by dataStore(
    fileName = "pelvabex_flightrecorder_capture_methods.pb",
    serializer = CaptureMethodSerializer
)
