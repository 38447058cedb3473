/*
 * Keeps one process-wide holder of the DraftState DataStore from context.store, created lazily
 * with double-checked locking, plus a flow of its data whose upstream errors are handled by
 * DefaultInstanceEmitter.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

class SettingsStore(context: Context) {

    companion object {
        @Volatile
        private var INSTANCE: SettingsStore? = null

        fun getInstance(context: Context): SettingsStore {
            return INSTANCE ?: synchronized(this) {
                // Uses the application context, so the long-lived singleton holds no shorter-lived
                // context.
                INSTANCE ?: SettingsStore(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }
    }

    val dataFlow: Flow<DraftState>
    val dataStore: DataStore<DraftState>

    init {
        dataStore = context.store
        dataFlow = dataStore.data.catch(DefaultInstanceEmitter())
    }
}
