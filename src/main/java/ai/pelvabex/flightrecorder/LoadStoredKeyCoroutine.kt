package ai.pelvabex.flightrecorder

import kotlinx.coroutines.CoroutineScope

/**
 * Fetches the capture method for the API key, if one is set.
 */
internal suspend fun FlightRecorderSdk.loadStoredKey() {
    // With no API key nothing is fetched and no repository instance is requested.
    ConstantsHolder.apiKey?.let {
        CaptureMethodRepository.getInstance(activity).fetchCaptureMethod(it)
    }
}

internal class LoadStoredKeyCoroutine(private val sdk: FlightRecorderSdk) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sdk.loadStoredKey()
    }
}
