package ai.pelvabex.flightrecorder

/**
 * Carries both a frame callback and an error callback, so a capture can report either outcome.
 */
internal class CallbackPair(
    val onSuccess: (CapturedFrame) -> Unit,
    val onError: (Throwable) -> Unit,
) : ScreenMarker
