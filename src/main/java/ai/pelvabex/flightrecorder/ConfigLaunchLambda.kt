/*
 * For a non-null config, starts observation on the SDK scope without waiting for it, and always
 * returns true so a calling first stops at once.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.launch

class ConfigLaunchLambda(private val sdk: FlightRecorderSdk) {
    suspend fun invoke(config: CaptureMethod?): Boolean {
        if (config != null) {
            sdk.scope.launch {
                ViewModelObserveLambda(sdk, config.captureId).invoke()
            }
        }
        return true
    }
}
