package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.ui.enums.RecordingStatus
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow

/*
 * Stand-ins for the start of the SDK until the draft store, the triggers and the recording are
 * joined: the holder's view model, the expiry check, the sheet trigger and the recorder, only as far
 * as the start calls them. RecordingViewModel.kt, ExpiryCheck.kt, ViewModelObserveLambda.kt and
 * ScreenshotRecorder.kt in src/pending replace them.
 */

internal class RecordingViewModel : ViewModel()

internal class ExpiryCheck(private val owner: RecordingViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}

internal class ViewModelObserveLambda(private val holder: ViewModelHolder, private val count: Int?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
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
