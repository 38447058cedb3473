/*
 * Reads the first stored SDK info and, unless the SDK is opted out, resets recording data once a
 * day has passed since its active timestamp.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class ExpiryCheck(private val owner: RecordingViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val storedSdkInfo: DraftState = owner.sdkInfoFlow.first()

        if (!storedSdkInfo.isSdkOptedOut) {
            val currentTimeMillis = System.currentTimeMillis()
            // One day (in milliseconds) after the active timestamp.
            if (currentTimeMillis >= storedSdkInfo.activeTimestamp + 86_400_000L) {
                // Launched on IO without being joined, so invoke returns before the reset
                // finishes; for example, activeTimestamp 0 triggers the reset at 86_400_000.
                scope.launch(Dispatchers.IO) {
                    owner.resetRecordingData(currentTimeMillis)
                }
            }
        }
    }
}
