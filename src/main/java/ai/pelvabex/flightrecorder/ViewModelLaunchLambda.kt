package ai.pelvabex.flightrecorder

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Starts [SessionCollectJob] in the scope of the given view model.
 */
internal class ViewModelLaunchLambda(
    private val viewModel: ai.pelvabex.flightrecorder.ConfirmationViewModel,
) : suspend (kotlinx.coroutines.CoroutineScope) -> kotlin.Unit {
  /**
   * The passed scope is unused; the job runs in the view model's own scope, so it is cancelled
   * when the view model is cleared.
   */
  override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
    viewModel.viewModelScope.launch { ai.pelvabex.flightrecorder.SessionCollectJob(viewModel).run() }
  }
}
