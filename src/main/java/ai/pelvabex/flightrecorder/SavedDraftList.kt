package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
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
    // Grouping relies on this sort, because map keys keep insertion order and become the section
    // order.
    val sortedDrafts = drafts.sortedWith(RecordingStopComparator(dateLocalizer))
    val monthMap = mutableMapOf<String, MutableList<FeedbackReportRecord>>()
    for (draft in sortedDrafts) {
        val date = draft.dateTimeRecordingStopped
        // The pattern holds day and year, so each key is one calendar day, not one month.
        val format = SimpleDateFormat("MMM d, yyyy", dateLocalizer.locale)
        val appLocale = dateLocalizer.millisToDate(date)
        val month = format.format(appLocale)
        val rawMonth = month
        val capture = monthMap.getOrPut(rawMonth) { mutableListOf() }
        capture.add(draft)
    }

    val months = monthMap.keys.toList()
    // The unsorted list is passed alongside the grouped map.
    val renderer = SavedDraftListContent(isCompact, drafts, months, monthMap, navHostController)
    val topContent = SavedDraftTopBarContent(navHostController, onClose)
    Scaffold(
        topBar = { topContent.invoke(currentComposer, 0) },
        content = { paddingValues ->
            val method = renderer
            method(paddingValues)
        }
    )
}

// The top bar and its icons, called from SavedDraftTopBarContent, BackIconComposable and
// CloseIconComposable (Java cannot call the mangled TopAppBar, colour and Icon names).
@Composable
fun SavedDraftTopAppBar(
    title: @Composable () -> Unit,
    navigationIcon: @Composable () -> Unit,
    actions: @Composable RowScope.() -> Unit
) = TopAppBar(
    title = title,
    navigationIcon = navigationIcon,
    actions = actions,
    // Background and onBackground from the current color scheme become the container and title
    // colors.
    colors = TopAppBarDefaults.topAppBarColors(
        containerColor = MaterialTheme.colorScheme.background,
        titleContentColor = MaterialTheme.colorScheme.onBackground
    )
)

@Composable
fun SavedDraftBackIcon() = Icon(
    Icons.Default.KeyboardArrowLeft,
    stringResource(R.string.pelvabex_flightrecorder_back),
    Modifier.size(30.dp)
)

@Composable
fun SavedDraftCloseIcon() = Icon(Icons.Default.Close, stringResource(R.string.pelvabex_flightrecorder_cancel))
