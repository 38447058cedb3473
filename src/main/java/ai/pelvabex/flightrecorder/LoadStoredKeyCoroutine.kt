package ai.pelvabex.flightrecorder

import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the capture method for the current tag, if one is set.
 */
internal suspend fun FlightRecorderSdk.loadStoredKey() {
    // With no current tag nothing is fetched and no repository instance is requested.
    ConstantsHolder.currentTag?.let {
        CaptureMethodRepository.getInstance(activity).fetchCaptureMethod(it)
    }
}

internal class LoadStoredKeyCoroutine(private val sdk: FlightRecorderSdk) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sdk.loadStoredKey()
    }
}
