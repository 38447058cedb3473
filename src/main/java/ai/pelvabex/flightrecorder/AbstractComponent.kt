package ai.pelvabex.flightrecorder

/** Base of the media-format failures; each one gives its own message and code. */
abstract class AbstractComponent : ScreenshotFailure()
