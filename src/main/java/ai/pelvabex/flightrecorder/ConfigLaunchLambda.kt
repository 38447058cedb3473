package ai.pelvabex.flightrecorder

import kotlinx.coroutines.launch

class ConfigLaunchLambda(private val sdk: FlightRecorderSdk) {
    suspend fun invoke(config: CaptureMethod?): Boolean {
        if (config != null) {
            val accessToken = config.captureId
            // The cast throws unless the SDK instance is also a ViewModelHolder.
            val scope = (sdk as ViewModelHolder).scope
            // The observer runs in its own job, so this returns true at once and first() stops
            // after one config.
            scope.launch {
                val updateTask = ViewModelObserveLambda(sdk, accessToken)
                updateTask.invoke()
            }
        }
        return true
    }
}
