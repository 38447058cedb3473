package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TopAppBarSheetAction(
    private val isUploaded: Boolean,
    private val onDismiss: () -> Unit,
    private val scope: CoroutineScope,
    private val sheetState: SheetState
) {

    companion object {

        fun onCloseClick(
            isUploaded: Boolean,
            onDismiss: () -> Unit,
            scope: CoroutineScope,
            sheetState: SheetState
        ) {
            // Once the upload is done, only the callback runs and the sheet state is not
            // touched; otherwise expansion is launched in scope because sheet animations must run
            // in a coroutine.
            if (isUploaded) {
                onDismiss()
            } else {
                scope.launch {
                    ExpandIfCollapsedAction(sheetState)()
                }
            }
        }
    }

    /**
     * The top app bar's actions row.
     */
    val content: @Composable RowScope.() -> Unit = { renderTopBarAction() }

    @Composable
    fun renderTopBarAction() {
        IconButton(
            onClick = { onCloseClick(isUploaded, onDismiss, scope, sheetState) },
            content = { UploadingCloseIconLambda.instance.invoke(currentComposer, 0) }
        )

    }

}
