package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.first

/**
 * Only suspends until the first matching state arrives, then stops collecting; the predicate
 * decides which emission counts.
 */
class FirstStateCollector(private val owner: ViewModelHolder) {

    suspend fun collectFirst() {
        // Suspends until the view model's flow emits a value accepted by the predicate.
        owner.viewModel.sdkInfoFlow.first(IntroductionViewLambda(owner as FlightRecorderSdk))
    }

}
