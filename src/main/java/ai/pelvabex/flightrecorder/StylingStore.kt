/*
 * Declares a Context-scoped DataStore kept in a JSON file and read and written through
 * DraftSerializer.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.datastore.dataStore

internal val Context.stylingStore by dataStore(
    fileName = "pelvabex_flightrecorder_styling.json",
    serializer = DraftSerializer.instance
)
