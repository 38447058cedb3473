/*
 * Reads the draft repository's DataStore values in order and suspends until syncReports returns
 * true for one of them.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import kotlinx.coroutines.flow.first

internal class LoadPreferencesLambda(
    private val viewModel: RecordingViewModel,
    val context: Context,
) {
    suspend operator fun invoke() {
        val repository = viewModel.draftRepository
        repository.dataStore.data.first { repository.syncReports(it, context) }
    }
}
