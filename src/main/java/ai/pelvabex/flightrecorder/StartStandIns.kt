package ai.pelvabex.flightrecorder

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope

/*
 * Stand-ins for the start of the SDK until the draft store, the triggers and the recording are
 * joined: the holder's view model, the expiry check and the sheet trigger, only as far
 * as the start calls them. RecordingViewModel.kt, ExpiryCheck.kt and ViewModelObserveLambda.kt
 * in src/pending replace them.
 */

internal class RecordingViewModel : ViewModel()

internal class ExpiryCheck(private val owner: RecordingViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}

internal class ViewModelObserveLambda(private val holder: ViewModelHolder, private val count: Int?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
    }
}
