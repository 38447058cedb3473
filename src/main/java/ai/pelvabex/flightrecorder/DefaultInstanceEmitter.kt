package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.FlowCollector

class DefaultInstanceEmitter : suspend (FlowCollector<DraftState>, Throwable) -> Unit {

    // Falls back to the default instance when the upstream flow fails.
    override suspend fun invoke(collector: FlowCollector<DraftState>, cause: Throwable) {
        collector.emit(DraftState.getDefaultInstance())
    }

}
