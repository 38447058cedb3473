package ai.pelvabex.flightrecorder

import kotlinx.serialization.Serializable

/**
 * Every colour is optional, so a missing key decodes to null. Button text defaults to Capitalized.
 */
@Serializable
data class Styling(
    val backgroundColour: String? = null,
    val primaryTextColour: String? = null,
    val secondaryTextColour: String? = null,
    val successColour: String? = null,
    val errorColour: String? = null,
    val accentColour: String? = null,
    val buttonTextTransform: TextTransform = TextTransform.Capitalized
)
