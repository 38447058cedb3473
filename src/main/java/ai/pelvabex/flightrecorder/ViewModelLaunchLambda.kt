package ai.pelvabex.flightrecorder

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts [SessionCollectJob] in the scope of the given view model.
 */
internal class ViewModelLaunchLambda(
    private val viewModel: ConfirmationViewModel,
) : suspend (CoroutineScope) -> Unit {
  /**
   * The passed scope is unused; the job runs in the view model's own scope, so it is cancelled
   * when the view model is cleared.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    viewModel.viewModelScope.launch { SessionCollectJob(viewModel).run() }
  }
}
