/*
 * Tests DraftStore against the app's files directory. storeWith seeds the listed drafts, and
 * restarted passes a state through StoreSerializer to mimic reading it back after a restart. The
 * tests cover a saved draft read by a fresh store, its deletion along with its files, a user
 * action recorded only once in the live draft, clearDrafts removing only uploaded drafts and their
 * files, and settings flags that survive the round trip.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DraftStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    // Screens of earlier tests still collect the store: a dropped Compose dispatch would leave later
    // screens without recomposition.
    @After
    fun finishScreens() = finishStoreWork(context.dataStore)

    /**
     * Writes one character so that the file exists; the tests check its deletion with exists().
     */
    private fun file(name: String) = File(context.filesDir, name).apply { writeText("x") }

    private fun draft(id: String, video: String, thumb: String, uploaded: Boolean = false) =
        FeedbackReportRecord.newBuilder().setId(id).setFileName(video).apply {
            setThumbnail(thumb)
            setHasUploaded(uploaded)
        }.build()

    /**
     * Replaces the whole stored state with just these drafts, then passes them to save.
     */
    private suspend fun storeWith(vararg drafts: FeedbackReportRecord) = DraftStore(context).apply {
        dataStore.updateData { DraftState.getDefaultInstance().toBuilder().addAllDrafts(drafts.toList()).build() }
        save(dataStore.data.first().draftsList)
    }

    // What a restarted process reads back: the stored state written and parsed by the store's serializer.
    private suspend fun restarted(state: DraftState): DraftState {
        val bytes = ByteArrayOutputStream().also { StoreSerializer.writeTo(state, it) }.toByteArray()
        return StoreSerializer.readFrom(ByteArrayInputStream(bytes))
    }

    @Test
    fun draftSavedIsReadBackByANewStoreAndDeletedWithItsFiles() = runBlocking {
        val video = file("v.mp4")
        val thumb = file("t.png")
        val store = storeWith(draft("d1", "", ""))
        // Fills the draft with its texts and file names; the files themselves were created above.
        store.updateDraft("d1", FeedbackCategory.INSIGHT, ReportType.ENHANCEMENT, "slow list", videoFilename = "v.mp4", thumbnailFilename = "t.png")

        // A new store instance must find the update, so the update has reached the data store.
        val saved = DraftStore(context).getDraft("d1")!!
        assertEquals(
            listOf("slow list", ReportType.ENHANCEMENT, FeedbackCategory.INSIGHT, "v.mp4", "t.png"),
            listOf(saved.userDescription, saved.userClassification, saved.enhancementType, saved.fileName, saved.thumbnail)
        )
        assertEquals(saved, restarted(store.dataStore.data.first()).draftsList.single())

        // An id that matches no draft comes first; afterwards only the removal of d1 can account
        // for the empty list.
        store.dataStore.updateData(DraftUpdater(store, "unknown", context))
        store.dataStore.updateData(DraftUpdater(store, "d1", context))
        assertTrue(DraftStore(context).draftFlow.first().draftsList.isEmpty())
        // Removing the draft also deletes the video and preview files it names.
        assertTrue(!video.exists() && !thumb.exists())
    }

    @Test
    fun liveDraftRecordsEachUserActionOnce() = runBlocking {
        val store = storeWith()
        store.updateDraft(triggerType = UserActionType.userDismissedView, draftDescription = "crash")
        // The same trigger twice, and the second call gives no description: the event is listed
        // once and the first description stays.
        store.updateDraft(triggerType = UserActionType.userDismissedView)

        val live = restarted(store.dataStore.data.first()).liveDraft
        assertEquals(listOf(UserActionType.userDismissedView), live.userEventsList)
        assertEquals("crash", live.draft.userDescription)
    }

    @Test
    fun clearDraftsDropsUploadedDraftsWithTheirFilesAndKeepsTheOthers() = runBlocking {
        val uploadedFiles = listOf(file("a.mp4"), file("a.png"))
        val keptFiles = listOf(file("b.mp4"), file("b.png"))
        val kept = draft("b", "b.mp4", "b.png")
        val store = storeWith(draft("a", "a.mp4", "a.png", uploaded = true), kept)

        store.clearDrafts(context)

        // Only draft b remains, unchanged.
        assertEquals(listOf(kept), store.draftFlow.first().draftsList)
        assertTrue(uploadedFiles.none { it.exists() } && keptFiles.all { it.exists() })
    }

    @Test
    fun optedOutAndFirstLaunchFlagsSurviveARestart() = runBlocking {
        val settings = SettingsStore.getInstance(context)
        settings.dataStore.updateData(SetDraftFlagLambda(false))
        settings.dataStore.updateData(BuildMessageLambda2())

        val stored = restarted(SettingsStore.getInstance(context).dataFlow.first())
        // After both updates are read back, isSdkOptedOut and firstLaunchStatus must both be true.
        assertTrue(stored.isSdkOptedOut && stored.firstLaunchStatus)
    }
}
