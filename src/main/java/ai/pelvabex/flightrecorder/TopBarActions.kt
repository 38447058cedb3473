/*
 * Supplies the top bar's single action button. A non-empty title shows a delete icon that expands
 * the primary sheet. An empty title shows a close icon that expands the secondary sheet. Clicks
 * launch the expansion in the given scope, because sheet changes suspend.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TopBarActions(private val title: String, val scope: CoroutineScope, val primarySheetState: SheetState, val secondarySheetState: SheetState) {
        // The actions slot that the Java top bar hands to the app bar.
        val content: @Composable RowScope.() -> Unit = { renderAction() }

        @Composable
        fun RowScope.renderAction() {
            // The icon lambdas are called with the current composer and 0 as the second argument.
            if (title.isNotEmpty()) IconButton(onClick = { expandSheet(scope, primarySheetState) }, content = { ComposeLambdas.deleteIconLambda.invoke(currentComposer, 0) })
            else IconButton(onClick = { expandSecondarySheet(scope, secondarySheetState) }, content = { ComposeLambdas.closeIconLambda.invoke(currentComposer, 0) })
        }
        /**
         * Each click launches its own coroutine, so repeated clicks can start overlapping
         * expansions.
         */
        companion object { fun expandSheet(scope: CoroutineScope, sheetState: SheetState) { scope.launch { ExpandSheetAction(sheetState).invoke() } }
            fun expandSecondarySheet(scope: CoroutineScope, sheetState: SheetState) { scope.launch { ExpandSheetJob(sheetState).invoke() } } }
    }
