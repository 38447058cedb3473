/*
 * Replaces the SDK info data store contents through the transform that BuildMessageLambda2
 * supplies.
 */
package ai.pelvabex.flightrecorder

internal class ResetDataCoroutine(
    private val viewModel: RecordingViewModel,
) {
    suspend fun run() {
        viewModel.sdkInfoRepository.dataStore.updateData(
            BuildMessageLambda2(),
        )
    }
}
