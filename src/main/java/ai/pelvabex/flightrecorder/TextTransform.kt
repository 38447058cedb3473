package ai.pelvabex.flightrecorder

import kotlinx.serialization.Serializable

/**
 * How button labels are cased.
 */
@Serializable
enum class TextTransform {
    /**
     * Serialized by constant name, so renaming a constant breaks stored values.
     */
    CAPITALIZED,
    UPPERCASE,
    LOWERCASE
}
