package ai.pelvabex.flightrecorder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class ActionTypeLambda(private val sdk: FlightRecorderSdk, private val actionType: ActionType) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val apiKey = ConstantsHolder.apiKey
        // Without an API key nothing is read or launched.
        if (apiKey != null) {
            val holder = sdk as ViewModelHolder
            val activity = holder.activity
            // The repository comes from a shared instance keyed off the holder's activity.
            val repository = CaptureMethodRepository.lock.getInstance(activity)
            val dataStore = repository.dataStore
            val pcFlow = dataStore.data
            val capture = actionType
            val userDataFlows = PairedFlow(pcFlow, capture)
            val configLambda = ConfigLaunchLambda(sdk)
            val scope = userDataFlows
            // Waits only for the first paired value; ConfigLaunchLambda always returns true.
            scope.first { configLambda.invoke(it) }
        }
    }
}
