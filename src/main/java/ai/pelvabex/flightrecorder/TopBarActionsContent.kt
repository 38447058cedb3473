/*
 * Supplies the close button for a top bar: tapping it pops the navigation back stack and then
 * calls the caller's close callback.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavHostController

class TopBarActionsContent(
    private var navController: NavHostController,
    private var onClose: () -> Unit
) {

    companion object {
        /**
         * The back stack is popped before onClose runs, so the callback sees navigation
         * already moved back.
         */
        fun popBackAndRun(
            navController: NavHostController,
            onClose: () -> Unit
        ) {
            navController.popBackStack()
            onClose()
        }
    }

    @Composable
    fun RowScope.CloseButton() {
        IconButton(
            onClick = {
                popBackAndRun(
                    navController = navController,
                    onClose = onClose
                )
            },
            content = { DraftListLambdas.closeIconLambda.invoke(currentComposer, 0) }
        )
    }
}
