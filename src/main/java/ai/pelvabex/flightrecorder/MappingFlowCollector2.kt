package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that maps each [DraftState] to its [FeedbackReportRecord] and forwards it to [delegate].
 *
 * @property delegate [FlowCollector] of [FeedbackReportRecord]
 */
class MappingFlowCollector2(private val delegate: FlowCollector<FeedbackReportRecord>) : FlowCollector<Any?> {
    /**
     * Emits a [FeedbackReportRecord] value in the transformed stream.
     */
    override suspend fun emit(value: Any?) {
        // The unchecked cast throws ClassCastException if the upstream flow emits anything other
        // than a DraftState, including null.
        val liveDraft = (value as DraftState).liveDraft
        delegate.emit(liveDraft.draft)
    }
}
