/*
 * Holds the suspended state of DraftStore.deleteFlaggedDrafts, keeping the store, the context and
 * the remaining iteration across suspension points. On resume, invokeSuspend records the result
 * and sets the top bit of label as a flag. It then calls deleteFlaggedDrafts again on outer with
 * this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ai.pelvabex.flightrecorder

import android.content.Context
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation state for [DraftStore.deleteFlaggedDrafts].
 */
internal class SuspendFunctionContinuation(
    @JvmField val outer: DraftStore,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    @JvmField
    var label: Int = 0

    @JvmField
    var store: DraftStore? = null

    @JvmField
    var context: Context? = null

    @JvmField
    var elements: Iterator<*>? = null

    @JvmField
    var result: Result<Any?>? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Integer.MIN_VALUE
        return (DraftStore::deleteFlaggedDrafts as (DraftStore, Context?, List<*>?, ContinuationImpl) -> Any?)(outer, null, null, this)
    }
}
