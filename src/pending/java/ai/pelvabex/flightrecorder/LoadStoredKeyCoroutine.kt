package ai.pelvabex.flightrecorder

/**
 * Fetches the capture method for the current tag, if one is set.
 */
internal suspend fun FlightRecorderSdk.loadStoredKey() {
    // With no current tag nothing is fetched and no repository instance is requested.
    SessionState.currentTag?.let {
        CaptureMethodRepository.getInstance(activity).fetchCaptureMethod(it)
    }
}
