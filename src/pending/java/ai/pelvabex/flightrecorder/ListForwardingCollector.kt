package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.FlowCollector

internal class ListForwardingCollector(
    private val downstream: FlowCollector<List<DraftFile>>,
) : FlowCollector<DraftItem> {
    override suspend fun emit(value: DraftItem) {
        // Each DraftItem is flattened to its draftsList before reaching downstream.
        downstream.emit(value.draftsList)
    }
}
