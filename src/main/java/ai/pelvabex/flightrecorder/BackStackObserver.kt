/*
 * Hands each new back stack entry, as collectLatest delivers it, to a fresh NavStateSaver built
 * from the screen state and controller.
 */
package ai.pelvabex.flightrecorder

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.collectLatest

class BackStackObserver(
    private val viewModel: ScreenState,
    private val navController: NavHostController,
) {
    suspend fun observe() {
        navController.currentBackStackEntryFlow.collectLatest { entry ->
            NavStateSaver(viewModel, navController)(entry)
        }
    }
}
