/*
 * Adapts a record collector: each incoming value is cast to DraftState and its live draft is
 * emitted downstream.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.FlowCollector

class MappingCollector(private val downstream: FlowCollector<FeedbackReportRecord>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        (value as DraftState).liveDraft.draft
            .also {
                downstream.emit(it)
            }
    }
}
