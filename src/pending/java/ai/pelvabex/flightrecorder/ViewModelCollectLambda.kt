package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.first

class ViewModelCollectLambda(private val owner: ViewModelHolder) {
    suspend fun invoke() {
        val introductionCheck = IntroductionViewCoroutine(owner)
        val statusFlow = owner.viewModel.status
        // Suspends until the first status for which the introduction check returns true, then
        // stops collecting.
        statusFlow.first { introductionCheck.invoke(it) }
    }
}
