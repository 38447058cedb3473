/*
 * Produces a copy of the given DraftState with its first-launch status set through its builder.
 */
package ai.pelvabex.flightrecorder

class BuildMessageLambda2 : suspend (DraftState) -> DraftState {

  override suspend fun invoke(message: DraftState): DraftState {
  return with(message.toBuilder()){
    setFirstLaunchStatus()
  }.build()
  }

}
