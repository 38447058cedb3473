/*
 * Kind of a survey question, serialized by its constant name.
 */
package ai.pelvabex.flightrecorder

import kotlinx.serialization.Serializable

@Serializable
enum class QuestionType {
    Text,
    SingleChoice,
    MultipleChoice,
}
