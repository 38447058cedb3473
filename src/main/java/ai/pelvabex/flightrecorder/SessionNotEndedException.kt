/*
 * Signals that loadBitmap was called while a session is still active.
 */
package ai.pelvabex.flightrecorder

class SessionNotEndedException : Exception(
    "SDESNCE - endSession was not called"
)
