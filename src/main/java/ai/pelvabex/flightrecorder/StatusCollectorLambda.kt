/*
 * Suspends until the SDK info flow emits a value that RecordingStateObserver accepts, then
 * returns.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.first

class StatusCollectorLambda(
    private val sdk: FlightRecorderSdk
) {
    suspend fun invoke() {
        sdk.viewModel.sdkInfoFlow.first(RecordingStateObserver(sdk)::invoke)
    }
}
