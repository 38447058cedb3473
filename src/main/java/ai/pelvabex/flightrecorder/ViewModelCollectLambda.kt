/*
 * Collects SDK info until the check returned by introduce accepts a value.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.first

class ViewModelCollectLambda(private val owner: ViewModelHolder) {
    suspend fun invoke() {
        val introductionCheck = owner.introduce()
        val statusFlow = owner.viewModel.sdkInfoFlow
        statusFlow.first { introductionCheck.invoke(it) }
    }
}
