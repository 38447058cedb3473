/*
 * Writes the device id into the data store first, then forwards draftFlow states to a fresh
 * SessionCollector.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.collectLatest

internal class SessionCollectJob(private val viewModel: ConfirmationViewModel) {
    suspend fun run() {
        val deviceId = DeviceInfo.instance?.deviceId
        viewModel.repository.dataStore.updateData(
            transform = UserIdentifierFiller(
                userIdentifier = deviceId
            )
        )
        // collectLatest cancels an unfinished emit once a newer state arrives.
        viewModel.repository.draftFlow.collectLatest(
            action = { state ->
                SessionCollector(viewModel).emit(state)
            }
        )
    }
}
