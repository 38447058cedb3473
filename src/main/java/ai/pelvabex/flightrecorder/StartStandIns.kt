package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.ui.enums.RecordingStatus
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/*
 * Stand-ins for the start of the SDK until the recording is joined: the holder's view model (its
 * stores and the SDK info flow), the expiry check and the recorder, only as far as the start, the
 * introduction and the triggers call them. RecordingViewModel.kt, ExpiryCheck.kt and
 * ScreenshotRecorder.kt in src/pending replace them.
 */

internal class RecordingViewModel(
    val sdkInfoRepository: SettingsStore,
    val draftRepository: DraftStore,
) : ViewModel() {

    val sdkInfoFlow: Flow<DraftState> = sdkInfoRepository.dataFlow
}

internal class ExpiryCheck(private val owner: RecordingViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}

internal class ScreenshotRecorder {
    val statusFlow = MutableStateFlow(RecordingStatus.STOPPED)
    val computeScope = CoroutineScope(Dispatchers.Default)
    val ioScope = CoroutineScope(Dispatchers.IO)
    val mainScope = MainScope()

    fun updateRecordingState(encodeVideo: Boolean, stop: Boolean) {
        statusFlow.value = if (stop) RecordingStatus.STOPPED else RecordingStatus.PAUSED
    }
}
