/*
 * Coroutine action that writes the enabled flag into sdkInfoRepository's DataStore, with
 * SetDraftFlagLambda as the updateData transform.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.CoroutineScope

internal class SetRecordingEnabledAction(
    private val settingsOwner: RecordingViewModel,
    private val enabled: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        settingsOwner.sdkInfoRepository.dataStore.updateData(
            SetDraftFlagLambda(enabled)
        )
    }
}
