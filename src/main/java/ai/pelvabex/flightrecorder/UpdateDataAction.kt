/*
 * Rewrites one draft by passing a DraftUpdater transform to the repository data store's
 * updateData.
 */
package ai.pelvabex.flightrecorder

import android.content.Context

class UpdateDataAction(
    private val owner: DraftViewModel,
    private val context: Context,
    private val draftId: String
) {
    suspend fun update() {
        owner.repository.dataStore.updateData(DraftUpdater(owner.repository, draftId, context))
    }
}
