package ai.pelvabex.flightrecorder

/**
 * Rebuilds the stored state with the loading flag set to [isLoading].
 */
internal class BuildMessageLambda3(
    private val isLoading: Boolean,
) : suspend (DraftState) -> DraftState {
  /**
   * Returns a new state built from the source with only the loading flag replaced; the source
   * stays unchanged.
   */
  override suspend fun invoke(source: DraftState): DraftState =
      source.toBuilder().setIsLoading(isLoading).build()
}
