/*
 * Renders one tappable card per draft report inside a lazy list and routes a tap to the editor
 * screen that matches the draft's classification. DraftItem looks up the draft by its list index
 * and wires the card's click to navigateToDraft.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

internal class DraftListItems(
    private val drafts: List<FeedbackReportRecord>, private val navController: NavHostController
) {
    @Composable
    fun LazyItemScope.DraftItem(index: Int) {

        val draft = drafts[index]

        val containerModifier = Modifier
            .padding(start = 24.dp, end = 24.dp, top = 12.dp)
            .clickable {
                navigateToDraft(draft, navController)
            }

        DraftItemCard(draft = draft, modifier = containerModifier)
    }

    companion object {
        fun navigateToDraft(draft: FeedbackReportRecord, navController: NavHostController) {
            // Only BUG and ENHANCEMENT drafts navigate, so a tap on a draft with any other
            // classification does nothing. For example, a BUG draft with id 7 opens
            // "reportBug?draftId=7".
            if (draft.userClassification == ReportType.BUG) {
                navController.navigate("reportBug?draftId=${draft.id}")
            } else if (draft.userClassification == ReportType.ENHANCEMENT) {
                navController.navigate("suggestImprovement?draftId=${draft.id}")
            }
        }
    }
}
