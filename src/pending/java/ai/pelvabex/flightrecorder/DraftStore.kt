package ai.pelvabex.flightrecorder

import android.content.Context
import com.google.protobuf.Internal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the draft list from the data store and keeps a cached copy of it, so lookups can run
 * without suspending.
 */
class DraftStore(context: Context) {
    private val dataStore = context.dataStore

    /**
     * If reading the store fails, the flow emits the default (empty) list instead of ending with
     * the error.
     */
    val draftFlow = dataStore.data
        .catch { emit(DraftList.getDefaultInstance()) }

    private lateinit var draftList: Internal.ProtobufList<DraftFile>
    private var IS_LOADED = false
    private var currentId: String = ""

    /**
     * Keeps the cache in step with every value the store emits. Until the first value arrives,
     * draftList is uninitialized and reading it throws.
     */
    init {
        CoroutineScope(Dispatchers.Default).launch {
            draftFlow.collect {
                draftList = it.draftList as Internal.ProtobufList<DraftFile>
                IS_LOADED = true
            }
        }
    }

    /**
     * Reads the cached list, not the store, so the result can trail an update that has not been
     * emitted yet.
     */
    fun findDraft(id: String): DraftFile? {
        return draftList.firstOrNull { it.id == id }
    }

    suspend fun clearDrafts(context: Context) {
        if (draftList.isNotEmpty()) {
            // Only drafts with hasUploaded set lose their thumbnail and video files. The list is
            // then rebuilt from those same drafts.
            dataStore.updateData { it ->
                if (!it.draftList.any { best -> best.hasUploaded }) {
                    // When no draft has been uploaded, the stored list is written back unchanged.
                    return@updateData it.toBuilder().build()
                }

                val newDraftList = it.draftList.filter { it.hasUploaded }
                withContext(Dispatchers.IO) {
                    it.draftList.filter { it.hasUploaded }.forEach { draftInfo ->
                        FileDeleter.deleteFile(context, draftInfo.thumbnail)
                        FileDeleter.deleteFile(context, draftInfo.fileName)
                    }
                }

                it.copy {
                    draftList.clear()
                    draftList.addAll(newDraftList)
                }
            }
        }

        val resetCurrentId = true
        // The data is returned unchanged. The only effect of this update is clearing currentId.
        dataStore.updateData { drafts ->
            if (resetCurrentId) {
                currentId = ""
            }
            drafts
        }
    }

    /**
     * Every pass first deletes the flagged drafts. After that, a null draftId ends the call.
     */
    suspend fun setDraftValue(context: Context, draftId: String?, value: String) {
        dataStore.data.first { drafts ->
            deleteFlaggedDrafts(context, drafts.draftList as Internal.ProtobufList<DraftFile>)
            true
        }

        if (draftId == null) return

        dataStore.updateData { draftListStore ->
            val index = draftListStore.draftList.indexOfFirst { it.id == draftId }
            if (index == -1) return@updateData draftListStore

            draftListStore.copy {
                val umList = draftListStore.draftList.toMutableList()
                val draftInfo = umList[index]
                // If the current draft is the one being edited, currentId moves to the next draft
                // in the cached list, or to "" when it is the last.
                if (draftInfo.id == currentId) {
                    currentId = ""
                    if (draftList.getOrNull(index + 1) != null) {
                        currentId = draftList[index+1].id
                    }
                }
                umList[index] = draftInfo.copy {
                    fileName = value
                }
                draftList.clear()
                draftList.addAll(umList)
            }
        }
    }

    /**
     * Runs one store update per flagged draft. A draft that is no longer in the store is skipped.
     */
    suspend fun deleteFlaggedDrafts(
        context: Context,
        deleteQueue: Internal.ProtobufList<DraftFile>
    ) {
       deleteQueue.forEach { queuedDraft ->
            if (queuedDraft.flagged) {
                val draftID = queuedDraft.id
                dataStore.updateData { draftListStore ->
                    val index = draftListStore.draftList.indexOfFirst { it.id == draftID }
                    if (index == -1) return@updateData draftListStore

                    draftListStore.copy {
                        val umList = draftListStore.draftList.toMutableList()
                        val draftInfo = umList[index]
                        if (draftInfo.id == currentId) {
                            currentId = ""
                            if (draftList.getOrNull(index + 1) != null) {
                                currentId = draftList[index+1].id
                            }
                        }
                        // Looked up in the cached list. If the cache no longer holds the draft,
                        // the store entry is kept and its files stay on disk.
                        val draftToDelete = findDraft(draftID)

                        if (draftToDelete != null) {
                            removeDraftFiles(context, draftToDelete)
                            umList.removeAll{ it.id == draftToDelete.id }
                            draftList.clear()
                            draftList.addAll(umList)
                        }
                    }
                }
            }
        }
    }

    private fun removeDraftFiles(
        context: Context,
        draftToDelete: DraftFile
    ) {
        val localVideoUri = draftToDelete.fileName
        // A thumbnail that was never set is treated as missing. Empty paths are never passed to
        // FileDeleter.
        val thumbnailUri = if (draftToDelete.hasThumbnail()) draftToDelete.thumbnail else null

        if (!localVideoUri.isNullOrEmpty()) {
            FileDeleter.deleteFile(context, localVideoUri)
        }
        if (!thumbnailUri.isNullOrEmpty()) {
            FileDeleter.deleteFile(context, thumbnailUri)
        }
    }

    suspend fun updateDraft(
        draftId: String? = null,
        feedbackCategory: FeedbackCategory? = null,
        reportType: ReportType? = null,
        detail: String? = null,
        userEventType: UserActionType? = null,
        fatal: Boolean? = null,
        fileName: String? = null,
        thumbnail: String? = null,
    ) {
        // With a null or empty id, the update writes the list back unchanged. An id that is not in
        // the cache makes the call return without writing.
        val draftInfo: DraftFile? = if (draftId.isNullOrEmpty()) {
            null
        } else {
            findDraft(draftId) ?: return
        }

        dataStore.updateData { currentDrafts ->
            val umList = currentDrafts.draftList.toMutableList()
            if (draftInfo != null) {
                // Matches by value equality with the cached draft. If the stored draft has changed
                // since it was cached, it is not found and nothing is written.
                val index = umList.indexOf(draftInfo)
                if (index == -1) return@updateData currentDrafts
            }

            currentDrafts.copy {
                // Each non-null argument overwrites one field. Null arguments leave their fields
                // as they are.
                draftInfo?.let {
                    val index = umList.indexOf(it)
                    feedbackCategory?.let {
                        umList[index] = umList[index].copy {
                            this.category = it
                        }
                    }
                    reportType?.let {
                    umList[index] = umList[index].copy {
                            this.report = it
                        }
                    }
                    detail?.let {
                        umList[index] = umList[index].copy {
                            this.detail = it
                        }
                    }
                    userEventType?.let {
                        umList[index] = umList[index].copy {
                            this.event = it
                        }
                    }
                    fatal?.let {
                        umList[index] = umList[index].copy {
                            this.fatal = it
                        }
                    }
                    fileName?.let {
                        umList[index] = umList[index].copy {
                            this.fileName = it
                        }
                    }
                    thumbnail?.let {
                        umList[index] = umList[index].copy {
                            this.thumbnail = it
                        }
                    }
                    draftList.clear()
                    draftList.addAll(umList)
                }
            }
        }
    }

    companion object {
        @Volatile
        var instance: DraftStore? = null
    }
}
