package ai.pelvabex.flightrecorder

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color

/**
 * The modal sheet that every SDK sheet is drawn in; its content receives the sheet state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun pulseBottomSheet(
    allowTransparent: Boolean = false,
    sheetState: SheetState,
    showDragHandle: Boolean = true,
    onDismiss: () -> Unit = {},
    content: @Composable (SheetState) -> Unit
) {
    // Drawing a ModalBottomSheet shows it: a sheet is drawn only while its state is shown or
    // opening, as the callers show and expand their sheets themselves.
    if (!sheetState.isVisible && sheetState.targetValue == SheetValue.Hidden) return
    // Only allowTransparent drops the theme background. The sheet state comes from the caller and
    // is never created here.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = if (allowTransparent) Color.Transparent else MaterialTheme.colorScheme.background,
        dragHandle = { DragHandleContent(showDragHandle).invoke(currentComposer, 0) }
    ) {
        with(SheetContentWrapper(content, sheetState)) { Content() }
    }
}

/**
 * Material's standard drag handle, with its default size and colour.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DefaultDragHandle() = BottomSheetDefaults.DragHandle()
