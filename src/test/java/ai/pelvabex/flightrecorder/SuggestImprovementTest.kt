package ai.pelvabex.flightrecorder

import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
    fun categoryAndDescriptionAreKeptInTheEnhancementDraftAndALaterCategoryReplacesTheFirst() {
        val store = DraftStore.getInstance(RuntimeEnvironment.getApplication())
        runBlocking {
            store.dataStore.updateData {
                it.toBuilder().addDrafts(FeedbackReportRecord.newBuilder().apply { setId("s1"); setUserClassification(ReportType.ENHANCEMENT) }.build()).build()
            }
            store.loadDraft("s1")
        }
        val screen = suggest("s1")
        screen.click(screen.activity.getString(R.string.pelvabex_flightrecorder_usability))
        screen.type("bigger buttons")
        screen.click(screen.activity.getString(R.string.pelvabex_flightrecorder_feature_request))

        // The screen saves in the background: wait for the later category to land.
        idleUntil { runBlocking { store.getDraft("s1") }?.enhancementType == FeedbackCategory.FEATURE }
        val saved = runBlocking { store.getDraft("s1")!! }
        assertEquals(listOf(ReportType.ENHANCEMENT, FeedbackCategory.FEATURE, "bigger buttons"),
            listOf(saved.userClassification, saved.enhancementType, saved.userDescription))

        val reopened = suggest("s1").all().firstNotNullOf { it.config.getOrNull(SemanticsProperties.EditableText) }
        assertEquals("bigger buttons", reopened.text)
    }
}
