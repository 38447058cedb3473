/*
 * Lists the states that a recording's status can take.
 */
package ai.pelvabex.flightrecorder.ui.enums

enum class RecordingStatus {
    STOPPED,
    PENDING,
    STARTED,
    PAUSED,
}
