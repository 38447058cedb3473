/*
 * Hides a bottom sheet, clears its expanded and visible flags, pops the navigation back stack and
 * then calls onDone; launchSheetTask starts this sequence in a new coroutine on the given scope.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class SheetAutoShowTask(
    private val sheetState: SheetState,
    private val navController: NavHostController,
    private val onDone: () -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val visibleState: MutableState<Boolean>
) {
    suspend fun run() {
        // hide() suspends until the sheet is hidden, so the flags change only afterwards.
        sheetState.hide() //ensure it is hidden

        expandedState.value = false
        visibleState.value = false
        navController.popBackStack(0, true)
        // Lets other pending coroutines run before onDone is called.
        yield()
        onDone()
    }
}

fun launchSheetTask(
    scope: CoroutineScope,
    sheetState: SheetState,
    navController: NavHostController,
    onDone: () -> Unit,
    expandedState: MutableState<Boolean>,
    visibleState: MutableState<Boolean>
) {
    scope.launch { SheetAutoShowTask(sheetState, navController, onDone, expandedState, visibleState).run() }
}
