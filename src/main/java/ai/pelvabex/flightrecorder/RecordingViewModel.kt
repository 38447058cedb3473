/*
 * Runs recording export and report sync as coroutines in viewModelScope, and each coroutine hands
 * its work to a helper object bound to this view model. sdkInfoFlow exposes the settings store's
 * data flow unchanged. When either job completes, its handler launches SetRecordingEnabledLambda
 * with false. The handler ignores the throwable, so the disable is launched after success as well
 * as after failure or cancellation.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

internal class RecordingViewModel(
    val sdkInfoRepository: SettingsStore,
    val draftRepository: DraftStore,
) : ViewModel() {

    val sdkInfoFlow: Flow<DraftState> = sdkInfoRepository.dataFlow

    fun exportRecording(context: Context, videoFileName: String, previewFileName: String?) {
        viewModelScope.launch {
            VideoExportJob.run(this@RecordingViewModel, context, videoFileName, previewFileName)
        }.invokeOnCompletion { handleCompletionError(it) }
    }

    fun syncReports(context: Context) {
        viewModelScope.launch {
            LoadPreferencesLambda(this@RecordingViewModel, context)()
        }.invokeOnCompletion { handleError(it) }
    }

    suspend fun resetRecordingData(recordingStartTime: Long) =
        ResetRecordingDataLambda(this, recordingStartTime).invoke()

    private fun handleError(e: Throwable?) {
        viewModelScope.launch {
            SetRecordingEnabledLambda(this@RecordingViewModel, false)(this)
        }
    }

    private fun handleCompletionError(e: Throwable?) {
        viewModelScope.launch {
            SetRecordingEnabledLambda(this@RecordingViewModel, false)(this)
        }
    }
}
