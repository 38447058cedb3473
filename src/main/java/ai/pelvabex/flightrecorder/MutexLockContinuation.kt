/*
 * Stores the resumed value, then trims the owner's screenshot buffer with argument 0.
 */
package ai.pelvabex.flightrecorder

internal class MutexLockContinuation(
    private val owner: ScreenshotBufferViewModel,
) {
    private var result: Any? = null

    suspend fun resume(value: Any?): Any {
        result = value
        return owner.trimBuffer(0)
    }
}
