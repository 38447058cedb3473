package ai.pelvabex.flightrecorder

internal class ClearDataLambda(private val progressReporter: DraftViewModel3) {
    suspend operator fun invoke() {
        // Replaces the stored draft through the data store's atomic update.
        progressReporter.draftRepository.dataStore.updateData(MessageBuildCoroutine())
    }
}
