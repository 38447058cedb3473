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
        // The screen saves in the background and reloads its fields from each stored change: each
        // step waits for the one before it to land and for the screen to take it up.
        val live = { runBlocking { store.dataStore.data.first().liveDraft.draft } }
        screen.click(screen.activity.getString(R.string.pelvabex_flightrecorder_usability))
        idleUntil { live().enhancementType == FeedbackCategory.USABILITY }
        screen.idle()
        screen.type("bigger buttons")
        idleUntil { live().userDescription == "bigger buttons" }
        screen.idle()
        screen.click(screen.activity.getString(R.string.pelvabex_flightrecorder_feature_request))
        idleUntil { live().enhancementType == FeedbackCategory.FEATURE }
        assertEquals(listOf(ReportType.ENHANCEMENT, FeedbackCategory.FEATURE, "bigger buttons"),
            listOf(live().userClassification, live().enhancementType, live().userDescription))

        val reopened = suggest("")
        val field = { reopened.all().firstNotNullOfOrNull { it.config.getOrNull(SemanticsProperties.EditableText) } }
        idleUntil { field() != null }
        assertEquals("bigger buttons", field()!!.text)
    }
}
