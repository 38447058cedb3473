/*
 * Unwraps each collected DraftState into its draftsList and emits that list to the downstream
 * collector.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.FlowCollector

internal class ListForwardingCollector(
    private val downstream: FlowCollector<List<FeedbackReportRecord>>,
) : FlowCollector<DraftState> {
    override suspend fun emit(value: DraftState) {
        downstream.emit(value.draftsList)
    }
}
