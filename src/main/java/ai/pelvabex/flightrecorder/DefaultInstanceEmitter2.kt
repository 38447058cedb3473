package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.FlowCollector

internal class DefaultInstanceEmitter2() {
    /**
     * The failure cause is ignored; collectors always get the default DraftState instead of an
     * error.
     */
    suspend operator fun invoke(collector: FlowCollector<DraftState?>, cause: Throwable?) {
        // Emit the default instance when the upstream flow fails
        collector.emit(DraftState.getDefaultInstance())
    }
}
