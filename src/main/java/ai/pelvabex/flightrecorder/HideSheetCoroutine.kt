/*
 * Suspends until the given bottom sheet has finished hiding.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState

internal suspend fun hideSheet(
    sheetState: SheetState
) {
    sheetState.hide()
}
