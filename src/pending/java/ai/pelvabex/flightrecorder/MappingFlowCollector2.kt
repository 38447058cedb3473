package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that maps each [DraftState] to its [DraftFile] and forwards it to [delegate].
 *
 * @property delegate [FlowCollector] of [DraftFile]
 */
class MappingFlowCollector2(private val delegate: FlowCollector<DraftFile>) : FlowCollector<Any?> {
    /**
     * Emits a [DraftFile] value in the transformed stream.
     */
    override suspend fun emit(value: Any?) {
        // The unchecked cast throws ClassCastException if the upstream flow emits anything other
        // than a DraftState, including null.
        val state = (value as DraftState).liveDraft
        delegate.emit(state.draftFile)
    }
}
