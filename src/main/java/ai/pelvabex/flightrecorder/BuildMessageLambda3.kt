package ai.pelvabex.flightrecorder

/**
 * Rebuilds the stored state with the partial flag set to [partial].
 */
internal class BuildMessageLambda3(
    private val partial: Boolean,
) : suspend (ai.pelvabex.flightrecorder.DraftState) -> ai.pelvabex.flightrecorder.DraftState {
  /**
   * Returns a new state built from the source with only the partial flag replaced; the source
   * stays unchanged.
   */
  override suspend fun invoke(source: ai.pelvabex.flightrecorder.DraftState): ai.pelvabex.flightrecorder.DraftState =
      source.toBuilder().setIsLoading(partial).build()
}
