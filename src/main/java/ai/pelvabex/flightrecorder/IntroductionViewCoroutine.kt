package ai.pelvabex.flightrecorder

/**
 * Shows the introduction view for the received event and always answers true.
 */
internal fun ViewModelHolder.introduce(): suspend (DraftState) -> Boolean = {
  introductionView()
  true
}
