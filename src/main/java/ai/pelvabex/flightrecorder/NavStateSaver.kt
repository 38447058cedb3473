/*
 * Copies the NavHostController's saveState() result into the holder's savedState, replacing any
 * earlier value; the entry argument is not read.
 */
package ai.pelvabex.flightrecorder

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class NavStateSaver(private val stateHolder: ScreenState, private val navController: NavHostController) {
    suspend operator fun invoke(entry: NavBackStackEntry) {
        stateHolder.savedState = this.navController.saveState()
    }
}
