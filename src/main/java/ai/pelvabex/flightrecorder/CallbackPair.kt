package ai.pelvabex.flightrecorder

import android.graphics.Bitmap

/**
 * Carries both an error callback and a nullable-bitmap result callback, so a capture can report
 * either outcome.
 */
internal class CallbackPair(
    val errorHandler: Function1<Throwable, Unit>,
    val onResult: Function1<Bitmap?, Unit>,
) : ScreenMarker
