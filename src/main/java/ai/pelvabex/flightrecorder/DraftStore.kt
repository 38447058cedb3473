package ai.pelvabex.flightrecorder

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Holds the draft list from the data store and keeps a cached copy of it, so lookups can run
 * without suspending.
 */
class DraftStore(context: Context) {
    val dataStore = context.dataStore

    /**
     * If reading the store fails, the flow emits the default (empty) list instead of ending with
     * the error.
     */
    val draftFlow: Flow<DraftState> = dataStore.data
        .catch { emit(DraftState.getDefaultInstance()) }

    var draftList: List<FeedbackReportRecord> = emptyList()
    private var isLoaded = false
    // Whether the draft-saved sheet has been shown, restored from the store by EncoderInfoCollector.
    var draftSavedShown = false
    var currentId: String = ""

    /**
     * Keeps the cache in step with every value the store emits. Until the first value arrives,
     * draftList is empty.
     */
    init {
        CoroutineScope(Dispatchers.Default).launch {
            draftFlow.collect {
                save(it.draftsList)
                isLoaded = true
            }
        }
        CoroutineScope(Dispatchers.Default).launch { ObserveDataAction(this@DraftStore).run() }
    }

    fun save(drafts: List<FeedbackReportRecord>) {
        draftList = drafts
    }

    // Waits for the stored drafts, so that the draft with this id can be found in the cache. A new report (no id)
    // is the live draft, which the user now views as a bug report.
    suspend fun loadDraft(draftId: String) {
        save(dataStore.data.first().draftsList)
        isLoaded = true
        if (draftId.isEmpty()) updateDraft(type = ReportType.BUG, triggerType = UserActionType.userViewedReportBugOrImprovement)
    }

    suspend fun getDraft(id: String): FeedbackReportRecord? =
        dataStore.data.first().draftsList.firstOrNull { it.id == id }

    /**
     * Reads the cached list, not the store, so the result can trail an update that has not been
     * emitted yet.
     */
    fun findDraft(id: String): FeedbackReportRecord? {
        return draftList.firstOrNull { it.id == id }
    }

    suspend fun clearDrafts(context: Context) {
        if (draftList.isNotEmpty()) {
            // Drafts with hasUploaded set lose their thumbnail and video files and leave the list.
            dataStore.updateData { state ->
                if (!state.draftsList.any { draft -> draft.hasUploaded }) {
                    // When no draft has been uploaded, the stored list is written back unchanged.
                    return@updateData state.toBuilder().build()
                }

                val newDraftList = state.draftsList.filterNot { it.hasUploaded }
                withContext(Dispatchers.IO) {
                    state.draftsList.filter { it.hasUploaded }.forEach { draftInfo ->
                        FileDeleter2.deleteFile(context, draftInfo.thumbnail)
                        FileDeleter2.deleteFile(context, draftInfo.fileName)
                    }
                }

                state.toBuilder().clearDrafts().addAllDrafts(newDraftList).build()
            }
        }

        val resetCurrentId = true
        // The data is returned unchanged. The only effect of this update is clearing currentId.
        dataStore.updateData { state ->
            if (resetCurrentId) {
                currentId = ""
            }
            state
        }
    }

    /**
     * Every pass first deletes the uploaded drafts. After that, a null videoFilename ends the call;
     * otherwise a new live draft names this video and its preview.
     */
    suspend fun setDraftValue(context: Context, videoFilename: String?, thumbnailFilename: String?) {
        dataStore.data.first { state ->
            deleteFlaggedDrafts(context, state.draftsList)
            true
        }

        if (videoFilename == null) return

        dataStore.updateData { FlightEventBuilder(this, videoFilename, thumbnailFilename)(it) }
    }

    /**
     * Runs one store update per uploaded draft. A draft that is no longer in the store is skipped.
     */
    suspend fun deleteFlaggedDrafts(
        context: Context,
        deleteQueue: List<FeedbackReportRecord>
    ) {
       deleteQueue.forEach { queuedDraft ->
            if (queuedDraft.hasUploaded) {
                val draftID = queuedDraft.id
                dataStore.updateData { draftListStore ->
                    val index = draftListStore.draftsList.indexOfFirst { it.id == draftID }
                    if (index == -1) return@updateData draftListStore

                    val draftInfo = draftListStore.draftsList[index]
                    if (draftInfo.id == currentId) {
                        currentId = ""
                        if (draftList.getOrNull(index + 1) != null) {
                            currentId = draftList[index+1].id
                        }
                    }
                    // Looked up in the cached list. If the cache no longer holds the draft,
                    // the store entry is kept and its files stay on disk.
                    val draftToDelete = findDraft(draftID) ?: return@updateData draftListStore
                    deleteDraft(context, draftToDelete)
                    draftListStore.toBuilder().removeDrafts(index).build()
                }
            }
        }
    }

    fun deleteDraft(
        context: Context,
        draftToDelete: FeedbackReportRecord
    ) {
        val videoFilename = draftToDelete.fileName
        // A thumbnail that was never set is treated as missing. Empty paths are never passed to
        // FileDeleter.
        val thumbnailFilename = if (draftToDelete.hasThumbnail()) draftToDelete.thumbnail else null

        if (!videoFilename.isNullOrEmpty()) {
            FileDeleter2.deleteFile(context, videoFilename)
        }
        if (!thumbnailFilename.isNullOrEmpty()) {
            FileDeleter2.deleteFile(context, thumbnailFilename)
        }
    }

    suspend fun updateDraft(
        draftId: String? = null,
        activeTab: FeedbackCategory? = null,
        type: ReportType? = null,
        draftDescription: String? = null,
        triggerType: UserActionType? = null,
        hasUploaded: Boolean? = null,
        videoFilename: String? = null,
        thumbnailFilename: String? = null,
    ) {
        // The live draft's own id, which a new report takes up, edits the live draft too.
        val draftId = draftId.takeUnless { it == dataStore.data.first().liveDraft.draft.id }
        // With a null or empty id, the live draft is updated. An id that is not in the cache
        // makes the call return without writing.
        val draftInfo: FeedbackReportRecord? = if (draftId.isNullOrEmpty()) {
            null
        } else {
            findDraft(draftId) ?: return
        }

        // Each non-null argument overwrites one field. Null arguments leave their fields as they
        // are.
        val updater = EventRecordUpdater(
            draftId, Ref.ObjectRef<FeedbackReportRecord>().apply { element = draftInfo }, this,
            activeTab, type, draftDescription, hasUploaded, videoFilename, thumbnailFilename, triggerType,
        )
        dataStore.updateData { updater.invoke(it) }
    }

    companion object {
        @Volatile
        var instance: DraftStore? = null

        fun getInstance(context: Context): DraftStore =
            instance ?: synchronized(this) {
                instance ?: DraftStore(context.applicationContext).also { instance = it }
            }
    }
}
