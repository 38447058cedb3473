/*
 * Exposes the drafts through WrappingFlow and a DraftListState status, and at creation runs
 * CollectLatestLambda with itself on IO in viewModelScope, which cancels it on clear.
 */
package ai.pelvabex.flightrecorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class RecordingViewModel2(repository: DraftStore) : ViewModel() {
    val draftsFlow = WrappingFlow(repository.draftFlow)

    val mutableStatus = MutableStateFlow(DraftListState())

    val status = mutableStatus.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.IO, block = CollectLatestLambda(this))
    }
}
