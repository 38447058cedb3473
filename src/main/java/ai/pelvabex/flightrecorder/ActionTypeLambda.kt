/*
 * Builds a PairedFlow from the capture-method data store and the action type, then hands its first
 * value to ConfigLaunchLambda.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class ActionTypeLambda(private val sdk: FlightRecorderSdk, private val actionType: ActionType) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without an API key nothing is read or launched.
        if (ConstantsHolder.apiKey != null) {
            val repository = CaptureMethodRepository.getInstance(sdk.activity)
            val configLambda = ConfigLaunchLambda(sdk)
            // ConfigLaunchLambda.invoke always returns true, so first takes only the first emitted
            // value and then stops collecting.
            PairedFlow(repository.dataStore.data, actionType).first { configLambda.invoke(it) }
        }
    }
}
