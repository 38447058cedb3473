package ai.pelvabex.flightrecorder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

/**
 * Compose content for the saved-drafts screen; dayLabels sets group order and draftsByDay holds each
 * group's drafts, while drafts decides only whether the empty message is shown.
 */
class SavedDraftListContent(
    private val isCompact: Boolean,
    private val drafts: List<FeedbackReportRecord>,
    private val dayLabels: List<String>,
    private val draftsByDay: Map<String, List<FeedbackReportRecord>>,
    private val navController: NavHostController
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // Insets are resolved as left-to-right whatever the device direction, so in right-to-left
        // layouts start and end padding come from the LTR sides.
        val direction = LayoutDirection.Ltr
        val baseModifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
        // Compact mode keeps the start, top and end insets but drops the bottom one
        val contentModifier = if (isCompact) {
            baseModifier.padding(
                PaddingValues(
                    start = innerPadding.calculateStartPadding(direction),
                    top = innerPadding.calculateTopPadding(),
                    end = innerPadding.calculateEndPadding(direction),
                    bottom = 0.dp
                )
            )
        } else {
            baseModifier.padding(innerPadding)
        }

        // Headline stays fixed above the list; only the LazyColumn below scrolls.
        androidx.compose.foundation.layout.Column(
            modifier = contentModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                text = stringResource(R.string.pelvabex_flightrecorder_saved_drafts),
                style = TypographyStyle.HEADLINE_MEDIUM_BOLD,
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 0.dp)
            )

            // Emptiness is judged from drafts, not dayLabels, so the two must agree or the list may
            // render with no groups or hide existing ones.
            if (drafts.isEmpty()) {
                AppText(
                    text = stringResource(R.string.pelvabex_flightrecorder_no_drafts_found),
                    style = TypographyStyle.BODY_LARGE_BOLD,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 60.dp)
                )
            } else {
                // Bottom content padding of 24dp lets the last item scroll clear of the edge,
                // which matters in compact mode where the bottom inset is dropped.
                LazyColumn(
                    contentPadding = PaddingValues(bottom = 24.dp)
                ) {
                    addDraftItems(dayLabels, draftsByDay, navController, this)
                }
            }
        }
    }

    private fun draftIdAt(items: List<FeedbackReportRecord>, index: Int): String = items[index].id

    private fun addDraftItems(
        dayLabels: List<String>,
        draftsByDay: Map<String, List<FeedbackReportRecord>>,
        navController: NavHostController,
        scope: LazyListScope
    ) {
        // Each id emits a label row followed by its drafts, so group order follows dayLabels, not
        // the map's own order.
        dayLabels.forEach { id ->
            scope.item { with(DraftLabelItem(id)) { invoke() } }
            // The cast throws if an id in dayLabels has no entry in draftsByDay, since the map
            // lookup then yields null.
            val items = draftsByDay[id] as List<FeedbackReportRecord>
            // Item keys are draft ids, so a draft id appearing twice anywhere in the list makes
            // LazyColumn throw on duplicate keys.
            scope.items(
                count = items.size,
                key = { index -> draftIdAt(items, index) }
            ) { index ->
                with(DraftListItems(items, navController)) { DraftItem(index) }
            }
        }
    }
}
