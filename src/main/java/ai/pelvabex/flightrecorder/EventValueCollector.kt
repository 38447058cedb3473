/*
 * Maps each emitted draft state to its live draft record, which may be null, and forwards it
 * downstream.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.FlowCollector

class EventValueCollector(private val downstream: FlowCollector<FeedbackReportRecord?>) : FlowCollector<DraftState> {
    override suspend fun emit(value: DraftState) {
        downstream.emit(value.liveDraft.draft)
    }
}
