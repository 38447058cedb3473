package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.FlowCollector

class DefaultInstanceEmitter {

    // Falls back to the default instance when the upstream flow fails.
    suspend fun FlowCollector<DraftState>.emitDefault(cause: Throwable) {
        emit(DraftState.getDefaultInstance())
    }

}
