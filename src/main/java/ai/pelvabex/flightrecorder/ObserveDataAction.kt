/*
 * Runs EncoderInfoCollector on each DataStore emission; collectLatest cancels unfinished handling
 * when newer data arrives.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.collectLatest

class ObserveDataAction(private val draftStore: DraftStore) {
    suspend fun run() {
        draftStore.dataStore.data.collectLatest(EncoderInfoCollector(draftStore))
    }
}
