package ai.pelvabex.flightrecorder

import kotlinx.serialization.Serializable

/**
 * What triggers a capture method.
 */
@Serializable
enum class ActionType {
    /**
     * Serialized by constant name, so renaming a constant breaks stored values.
     */
    Screenshot,
    Custom,
    Shake,
}
