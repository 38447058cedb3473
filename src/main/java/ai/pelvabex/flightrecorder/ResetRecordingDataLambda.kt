/*
 * Writes the device identifier into the draft store. It then rewrites the SDK info store with the
 * recording start time, and any exception along the way is logged and swallowed.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.LogUtil.logException

internal class ResetRecordingDataLambda(
    private val viewModel: RecordingViewModel,
    private val recordingStartTime: Long
) {
    suspend fun invoke() {
        try {
            val pulseApi = FlightRecorderClient()
            val deviceId = DeviceInfo.instance?.deviceId
            viewModel.draftRepository.dataStore.updateData(
                UserIdentifierFiller(deviceId)
            )

            // The early return keeps the identifier update but skips the SDK info update when the
            // current draft user is not active.
            if (!pulseApi.isUserActive(viewModel.draftRepository.currentId)) {
                return
            }
            viewModel.sdkInfoRepository.dataStore.updateData(
                BuildMessageLambda(recordingStartTime)
            )
        } catch (e: Exception) {
            logException("FlightRecorderViewModel", e)
        }
    }
}
