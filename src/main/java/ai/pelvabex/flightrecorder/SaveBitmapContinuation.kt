/*
 * Holds the suspended state of ScreenshotViewModel.saveBitmap. Its fields keep that function's
 * working values across suspension points. On resume, control goes back to saveBitmap with this
 * same object, so it can continue from the step recorded in label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ai.pelvabex.flightrecorder

import android.graphics.Bitmap
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex

/**
 * Continuation state for [ScreenshotViewModel.saveBitmap].
 */
internal class SaveBitmapContinuation(
    @JvmField val outer: ScreenshotViewModel,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    @JvmField
    var label: Int = 0

    @JvmField
    var cache: ScreenshotViewModel? = null

    @JvmField
    var bitmap: Bitmap? = null

    @JvmField
    var path: String? = null

    @JvmField
    var vararg: Ref.BooleanRef? = null

    @JvmField
    var mutex: Mutex? = null

    @JvmField
    var timestamp: Long = 0

    @JvmField
    var index: Int = 0

    @JvmField
    var load: Boolean = false

    @JvmField
    var result: Result<Any?>? = null

    /**
     * Stores the resumed value in result and sets the top bit of label as a flag. It then
     * re-enters saveBitmap on outer, passing this object as the continuation.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Integer.MIN_VALUE
        return (outer::saveBitmap as (Bitmap?, Long, Int, Boolean, ContinuationImpl) -> Any?)(
            null,
            0L,
            0,
            false,
            this
        )
    }
}
