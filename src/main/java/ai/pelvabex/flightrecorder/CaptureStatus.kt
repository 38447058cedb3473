/*
 * Serializable on/off state of a capture, encoded by its constant name.
 */
package ai.pelvabex.flightrecorder

import kotlinx.serialization.Serializable

@Serializable
enum class CaptureStatus {
    Active,
    Inactive,
}
