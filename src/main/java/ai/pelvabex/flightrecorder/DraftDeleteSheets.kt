/*
 * Asks for confirmation before a draft is deleted, in a warning sheet whose primary button only
 * closes it and whose secondary, delete-labelled button hides it and then runs the caller's
 * callback.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun DeleteDraftSheet(
    sheetState: SheetState,
    onSecondaryButtonClick: () -> Unit
) {
    // This scope is bound to the composition, which lets the plain click lambdas launch the
    // suspending hide.
    val scope = rememberCoroutineScope()

    PulseConfirmationSheet(
        sheetState = sheetState,
        title = stringResource(R.string.pelvabex_flightrecorder_delete_draft) + "?",
        description = stringResource(R.string.pelvabex_flightrecorder_delete_draft_description),
        primaryButtonText = stringResource(R.string.pelvabex_flightrecorder_continue_feedback),
        onPrimaryButtonClick = { hideSheet(scope, sheetState) },
        icon = Icons.Default.Warning,
        iconColor = MaterialTheme.colorScheme.error,
        secondaryButtonText = stringResource(R.string.pelvabex_flightrecorder_delete_draft),
        onSecondaryButtonClick = { hideSheetThen(scope, sheetState, onSecondaryButtonClick) },
    )
}

/**
 * then() runs only after hide() returns at the end of the animation, so the caller acts on a
 * closed sheet; if the scope is cancelled first, it never runs.
 */
private fun hideSheetThen(scope: CoroutineScope, sheetState: SheetState, then: () -> Unit) = scope.launch {
    sheetState.hide()
    then()
}
