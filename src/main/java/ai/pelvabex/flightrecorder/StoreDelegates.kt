package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore

/**
 * Delegate gives one DataStore per process for this file name; a second DataStore on the same file
 * is not allowed.
 */
val Context.store: DataStore<DraftState> by dataStore(
    fileName = "pelvabex_flightrecorder_store.pb",
    serializer = StoreSerializer
)

// The drafts and the live draft, kept apart from the SDK info above.
val Context.dataStore: DataStore<DraftState> by dataStore(
    fileName = "pelvabex_flightrecorder_drafts.pb",
    serializer = StoreSerializer
)
