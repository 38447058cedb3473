/*
 * Draws the body of an error bottom sheet in a scrolling, centred column. It shows an icon, a
 * title and a message, then an optional error code line, and ends with a dismiss button that calls
 * the supplied onDismiss. Every piece comes from the constructor's values or string resources.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

class PulseErrorSheetContent(
    val icon: ImageVector,
    val title: String,
    val iconTint: Color,
    val errorCode: String?,
    val message: String,
    val onDismiss: () -> Unit,
) {
    @Composable
    fun Content(sheetState: SheetState) {
        Column(
            modifier =
                Modifier
                    .background(color = MaterialTheme.colorScheme.background)
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 36.dp, end = 20.dp, bottom = 44.dp)
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title also serves as the icon's content description, so accessibility services
            // announce it.
            Icon(
                imageVector = icon,
                contentDescription = title,
                modifier = Modifier.size(60.dp),
                tint = iconTint,
            )
            AppText(
                modifier = Modifier.padding(top = 40.dp),
                text = title,
                style = TypographyStyle.BODY_LARGE_SEMI_BOLD,
                textAlign = TextAlign.Center,
            )
            // The 64.dp bottom gap goes under whichever text comes last: the message when there is
            // no error code, otherwise the error code line. Either way, the button keeps the same
            // distance from the text above it.
            AppText(
                modifier =
                    Modifier.padding(
                        top = 8.dp,
                        bottom = if (errorCode == null) 64.dp else 0.dp,
                    ),
                text = message,
                textAlign = TextAlign.Center,
            )
            errorCode?.let {
                // Built from the localized label, a colon and the code; for example, code "503" is
                // shown after the label as ": 503".
                val errorCodeText =
                    "${stringResource(R.string.pelvabex_flightrecorder_error_code)}: $it"
                AppText(
                    modifier =
                        Modifier.padding(
                            top = 6.dp,
                            bottom = 64.dp,
                        ),
                    text = errorCodeText,
                    style = TypographyStyle.BODY_SMALL,
                    color = ColorPalette.purple,
                    textAlign = TextAlign.Center,
                )
            }

            // The button takes the sheet's background colour and the matching onBackground colour
            // for its text.
            ActionButton(
                onClick = onDismiss,
                backgroundColor = MaterialTheme.colorScheme.background,
                contentColor = MaterialTheme.colorScheme.onBackground,
                text = stringResource(id = R.string.pelvabex_flightrecorder_dismiss),
            )
        }
    }
}
