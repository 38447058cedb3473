/*
 * Composable screen that lists saved drafts grouped by the day their recording stopped. It reads
 * the draft list from the view model's status and sorts it with RecordingStopComparator. It then
 * buckets the drafts under formatted day labels. It passes the groups, the labels and the unsorted
 * list to SavedDraftListContent inside a Scaffold whose top bar comes from
 * SavedDraftTopBarContent.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import java.text.SimpleDateFormat

@Composable
fun SavedDraftList(navHostController: NavHostController, isCompact: Boolean, onClose: () -> Unit) {
    val context = LocalContext.current
    val dateLocalizer = DateConverter()
    val viewModel = viewModel<RecordingViewModel2>(factory = ContextViewModelFactory(context))
    val status = viewModel.status.collectAsState().value
    val drafts = status.draftList
    val sortedDrafts = drafts.sortedWith(RecordingStopComparator(dateLocalizer))
    // mutableMapOf keeps insertion order, so the day labels follow the sorted order of each day's
    // first draft.
    val draftsByDay = mutableMapOf<String, MutableList<FeedbackReportRecord>>()
    for (draft in sortedDrafts) {
        val date = draft.dateTimeRecordingStopped
        val format = SimpleDateFormat("MMM d, yyyy", dateLocalizer.locale)
        val stoppedAt = dateLocalizer.millisToDate(date)
        // Drafts that stop on the same local day produce the same label and share one list.
        val day = format.format(stoppedAt)
        val capture = draftsByDay.getOrPut(day) { mutableListOf() }
        capture.add(draft)
    }

    val dayLabels = draftsByDay.keys.toList()
    val renderer = SavedDraftListContent(isCompact, drafts, dayLabels, draftsByDay, navHostController)
    val topContent = SavedDraftTopBarContent(navHostController, onClose)
    Scaffold(
        topBar = { topContent.invoke(currentComposer, 0) },
        content = { paddingValues ->
            renderer(paddingValues)
        }
    )
}
