package ai.pelvabex.flightrecorder

internal class ResetDataCoroutine(
    private val repository: RecordingViewModel,
) {
    suspend fun run() {
        // updateData replaces the stored value with whatever the lambda builds from a null
        // argument.
        repository.sdkInfoRepository.dataStore.updateData(
            BuildMessageLambda2(),
        )
    }
}
