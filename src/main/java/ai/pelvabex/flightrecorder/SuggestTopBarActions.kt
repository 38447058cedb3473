package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SuggestTopBarActions(
    val text: String,
    val scope: CoroutineScope,
    val expandSheet: SheetState,
    val hideSheet: SheetState
) {
    // The actions slot that the Java top bar hands to the app bar.
    val content: @Composable RowScope.() -> Unit = { topBarContent() }

    @Composable
    fun RowScope.topBarContent() {
        // A saved draft's button opens expandSheet (delete-draft icon); a new one's opens hideSheet
        // (cancel icon), the sheet that asks before leaving, as the report screen's does.
        if(text.isNotEmpty()) {
            IconButton(
                onClick = {
                    launchExpand(scope, expandSheet)
                },
                content = { ComposableLambdas.deleteDraftIconLambda.invoke(currentComposer, 0) }
            )
        } else {
            IconButton(
                onClick = {
                    launchExpand(scope, hideSheet)
                },
                content = { ComposableLambdas.cancelIconLambda.invoke(currentComposer, 0) }
            )

        }
    }

    companion object {
        /**
         * Each call starts a new coroutine in the given scope, so repeated taps can run
         * overlapping animations.
         */
        fun launchExpand(scope: CoroutineScope, sheet: SheetState) {
            scope.launch {
                sheet.expand()
            }
        }
        fun launchHide(scope: CoroutineScope, sheet: SheetState) {
            scope.launch {
                sheet.hide()
            }
        }
    }


}
