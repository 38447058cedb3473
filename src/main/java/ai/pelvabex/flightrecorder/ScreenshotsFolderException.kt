package ai.pelvabex.flightrecorder

/**
 * Exception with a fixed message used when the screenshots folder is unavailable.
 */
class ScreenshotsFolderException : Exception("Screenshots folder could not be found nor created")
