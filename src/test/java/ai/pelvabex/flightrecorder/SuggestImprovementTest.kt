package ai.pelvabex.flightrecorder

import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SuggestImprovementTest {
    private fun suggest(draftId: String) = ScreenDriver("suggestImprovement", draftId) { nav, entry, onDismiss ->
        val scope = rememberCoroutineScope()
        DraftRouteComposable(nav, false, scope, rememberModalBottomSheetState(), onDismiss, mutableStateOf(true), mutableStateOf(true))
            .DraftRoute(entry)
    }

    @Test
    fun aNewSuggestionKeepsCategoryAndDescriptionInTheLiveDraftAndALaterCategoryReplacesTheFirst() {
        val store = DraftStore.getInstance(RuntimeEnvironment.getApplication())
        // A new suggestion, as the feedback sheet opens it: the live draft that a recording starts.
        runBlocking { store.setDraftValue(RuntimeEnvironment.getApplication(), "", null) }
        val screen = suggest("")
        screen.click(screen.activity.getString(R.string.pelvabex_flightrecorder_usability))
        screen.type("bigger buttons")
        screen.click(screen.activity.getString(R.string.pelvabex_flightrecorder_feature_request))

        // The screen saves in the background: wait for the later category to land.
        val live = { runBlocking { store.dataStore.data.first().liveDraft.draft } }
        idleUntil { live().enhancementType == FeedbackCategory.FEATURE && live().userDescription.isNotEmpty() }
        assertEquals(listOf(ReportType.ENHANCEMENT, FeedbackCategory.FEATURE, "bigger buttons"),
            listOf(live().userClassification, live().enhancementType, live().userDescription))

        val reopened = suggest("").all().firstNotNullOf { it.config.getOrNull(SemanticsProperties.EditableText) }
        assertEquals("bigger buttons", reopened.text)
    }
}
