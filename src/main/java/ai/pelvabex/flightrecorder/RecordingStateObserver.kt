/*
 * Decides what the SDK shows when a UI request is pending. If the introduction was shown it opens
 * that view; otherwise a set sheet opens the main view, and no sheet clears the flag and may start
 * recording. It always returns true.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.runtime.internal.composableLambdaInstance

class RecordingStateObserver(private val sdk: FlightRecorderSdk) {
    suspend operator fun invoke(value: DraftState): Boolean {
        val sdkImpl = sdk as ViewModelHolder
        if (sdkImpl.uiState.pending) {
            if (sdkImpl.uiState.introShown) {
                sdkImpl.introductionView()
                return true
            }
            if (sdkImpl.uiState.sheet != null) {
                // A sheet was requested: show the variant matching the opt-out state
                if (value.isSdkOptedOut()) {
                    sdkImpl.mainView(true, null)
                } else {
                    sdkImpl.mainView(false, null)
                }
                sdkImpl.uiState.pending = true
            } else {
                sdkImpl.uiState.pending = false
                sdkImpl.startRecordingIfOptedInAndSheetInactive()
            }
        }
        return true
    }
}
