/*
 * Coroutine action that updates the draft repository's DataStore with the enabled flag, using
 * BuildMessageLambda3 as the updateData transform.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.CoroutineScope

internal class SetRecordingEnabledLambda(
    private val recorder: RecordingViewModel,
    private val enabled: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        recorder.draftRepository.dataStore.updateData(BuildMessageLambda3(enabled))
    }
}
