/*
 * Composable full-width text input, fixed at 150 dp tall, whose text is hoisted: the caller
 * supplies the value and receives each edit through onValueChange. Colours come from the theme
 * background, the indicators are hidden and an outline border uses the shared large shape. A
 * keyboard onDone handler clears focus.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

/**
 * Takes the action scope only to match the onDone call site; all it does is drop focus from the
 * current field.
 */
private fun clearFocusOnSubmit(
    focusManager: FocusManager,
    keyboardActionScope: KeyboardActionScope
) {
    focusManager.clearFocus()
}

@Composable
fun PulseInputArea(
    input: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
) {
    val focusManager = LocalFocusManager.current
    val keyboardActions = KeyboardActions(onDone = { clearFocusOnSubmit(focusManager, this) })
    val keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.None)
    val shape = AppShapes.large
    var textFieldModifier: Modifier = Modifier.fillMaxWidth().height(150.dp)
    // The border is chained after the size modifiers, so it is drawn around the full 150 dp field
    // and uses the same shape as the TextField container.
    textFieldModifier = textFieldModifier.border(
        width = 1.dp,
        color = MaterialTheme.colorScheme.outline,
        shape = shape,
    )
    // Transparent indicator colours hide the underline in every state, so the border is the only
    // outline, and the container blends into the background.
    val colors = TextFieldDefaults.colors(
        focusedTextColor = MaterialTheme.colorScheme.onBackground,
        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
        focusedContainerColor = MaterialTheme.colorScheme.background,
        unfocusedContainerColor = MaterialTheme.colorScheme.background,
        cursorColor = MaterialTheme.colorScheme.onBackground,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
    )
    // The placeholder appears only while input is empty and is drawn in teal body-large text.
    TextField(
        modifier = textFieldModifier,
        value = input,
        onValueChange = onValueChange,
        placeholder = {
            AppText(text = placeholder, style = TypographyStyle.BODY_LARGE, color = MaterialTheme.colorScheme.teal)
        },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        shape = shape,
        colors = colors
    )
}
