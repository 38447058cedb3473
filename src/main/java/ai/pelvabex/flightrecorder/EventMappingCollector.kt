package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards every received event to the downstream collector.
 *
 * @param downstream the collector that receives each event
 */
internal class EventMappingCollector(
  private val downstream: FlowCollector<DraftState>,
) : FlowCollector<DraftState> {
  /**
   * Each value is passed on unchanged and in order; emit suspends until downstream has handled it.
   */
  override suspend fun emit(value: DraftState) {
    downstream.emit(value)
  }
}
