package ai.pelvabex.flightrecorder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * Coroutine body that waits on the state flow of the view model held by the [FlightRecorderSdk].
 * @property sdk [FlightRecorderSdk]
 */
internal class ObserveViewModelLambda(private val sdk: FlightRecorderSdk) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the view model's stateFlow emits the first value
     * that satisfies [IntroductionViewLambda].
     */
    override suspend fun invoke(scope: CoroutineScope) {
        sdk.viewModel
            .sdkInfoFlow
            .first(
                predicate = IntroductionViewLambda(sdk)
            )
    }
}
