/*
 * Drives the suggest-improvement draft screen and its ReportViewModel2 against the stored live
 * draft. One test picks a category, types a description and then picks a second category. It
 * checks each change in the stored draft, then opens a new screen and expects the description to
 * be restored there. The other attaches a clip through the view model and expects its name in both
 * the stored draft and the view model's state.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SuggestImprovementTest {
    /**
     * Renders the draft route under the "suggestImprovement" route, with the given draft id and a
     * fresh bottom sheet state.
     */
    private fun suggest(draftId: String) = ScreenDriver("suggestImprovement", draftId) { nav, entry, onDismiss ->
        val scope = rememberCoroutineScope()
        DraftRouteComposable(nav, false, scope, rememberModalBottomSheetState(), onDismiss, mutableStateOf(true), mutableStateOf(true))
            .DraftRoute(entry)
    }

    @Test
    fun aNewSuggestionKeepsCategoryAndDescriptionInTheLiveDraftAndALaterCategoryReplacesTheFirst() {
        newLiveDraft()
        // An empty draft id, so the screen works on the live draft.
        val screen = suggest("")
        // The screen saves in the background and reloads its fields from each stored change: each
        // step waits for the one before it to land and for the screen to take it up.
        screen.click(screen.activity.getString(R.string.pelvabex_flightrecorder_usability))
        idleUntil { screen.liveDraft().enhancementType == FeedbackCategory.USABILITY }
        screen.idle()
        screen.type("bigger buttons")
        idleUntil { screen.liveDraft().userDescription == "bigger buttons" }
        screen.idle()
        // A second category is picked after the description has landed, so the check below shows
        // it replacing the first without clearing the text.
        screen.click(screen.activity.getString(R.string.pelvabex_flightrecorder_feature_request))
        idleUntil { screen.liveDraft().enhancementType == FeedbackCategory.FEATURE }
        // The classification is ENHANCEMENT although only categories were picked on this screen.
        assertEquals(listOf(ReportType.ENHANCEMENT, FeedbackCategory.FEATURE, "bigger buttons"),
            with(screen.liveDraft()) { listOf(userClassification, enhancementType, userDescription) })

        // A new screen over the same live draft, whose text field must come back filled from
        // storage.
        val reopened = suggest("")
        // Searches every node for editable text and yields null until the field is laid out and
        // filled.
        val field = { reopened.all().firstNotNullOfOrNull { it.config.getOrNull(SemanticsProperties.EditableText) } }
        idleUntil { field() != null }
        assertEquals("bigger buttons", field()!!.text)
    }

    @Test
    fun aRecordingAttachedToASuggestionIsNamedInItsStateAndTheLiveDraft() {
        newLiveDraft()
        val store = DraftStore.getInstance(RuntimeEnvironment.getApplication())
        val model = ReportViewModel2(store, "")
        // The draft id is filled in asynchronously; the attachment is set only after it exists.
        idleUntil { model.draftId.isNotEmpty() }
        // As the suggest screen's media view hands back a recorded or trimmed clip.
        model.viewModelScope.launch { model.setAttachmentWhenReady("clip.mp4", "clip.png") }
        // Reads the stored draft afresh on each call, so idleUntil polls the store rather than a
        // cached value.
        val named = { with(runBlocking { store.draftFlow.first() }.liveDraft.draft) { fileName to thumbnail } }
        // Both the stored draft and the view model's state must name the clip before the check
        // goes on.
        idleUntil { named() == ("clip.mp4" to "clip.png") && model.draftStateFlow.value.videoFilename == "clip.mp4" }
        assertEquals("clip.png", model.draftStateFlow.value.thumbnailFilename)
        // Lets the store's pending writes land before the test ends.
        finishStoreWork(store.dataStore)
    }
}
