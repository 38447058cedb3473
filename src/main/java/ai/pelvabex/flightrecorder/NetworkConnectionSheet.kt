/*
 * Shows a "no connection" confirmation sheet and closes it from a coroutine when its button is
 * pressed. showNetworkConnectionSheet reads the texts, icon and theme colors during composition
 * and passes them to PulseConfirmationSheet. The button's handler calls hideSheetLaunch, which
 * starts hideSheet on the scope it is given and returns at once without waiting for the sheet to
 * close. onDismiss is passed on unchanged, so the caller decides what happens when the sheet is
 * dismissed.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showNetworkConnectionSheet(
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    onDismiss: () -> Unit = {}
) {
    val coroutineScope = rememberCoroutineScope()
    val title = stringResource(id = R.string.pelvabex_flightrecorder_no_connection)
    val desc = stringResource(id = R.string.pelvabex_flightrecorder_no_connection_content)
    val exitLabel = stringResource(id = R.string.pelvabex_flightrecorder_dismiss)
    // The error color tints only the icon; the button itself uses the theme's background and
    // onBackground pair.
    val accent = MaterialTheme.colorScheme.error
    val image = R.drawable.pelvabex_flightrecorder_wifi_disconnected_icon
    val bg = MaterialTheme.colorScheme.background
    val fg = MaterialTheme.colorScheme.onBackground
    // Keyed on the scope and the sheet state, so recomposition reuses the same click lambda unless
    // either of them changes.
    val confirmAction = remember(coroutineScope, sheetState) {
        {
            hideSheetLaunch(coroutineScope, sheetState)
        }
    }
    PulseConfirmationSheet(
        sheetState = sheetState,
        title = title,
        description = desc,
        primaryButtonText = exitLabel,
        iconColor = accent,
        drawableResId = image,
        onPrimaryButtonClick = confirmAction,
        primaryButtonColor = bg,
        primaryButtonTextColor = fg,
        onDismiss = onDismiss,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
fun hideSheetLaunch(coroutineScope: CoroutineScope, sheetState: SheetState) {
    coroutineScope.launch { hideSheet(sheetState) }
}
