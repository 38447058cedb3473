package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.first

class StatusCollectorLambda(
    private val sdk: FlightRecorderSdk
) {
    suspend fun invoke() {
        // The cast throws ClassCastException if sdk does not also implement ViewModelHolder.
        val flow = (sdk as ViewModelHolder).viewModel.sdkInfoFlow
        // Suspends until the first progress value the observer accepts, then stops collecting.
        flow.first(RecordingStateObserver(sdk)::invoke)
    }
}
