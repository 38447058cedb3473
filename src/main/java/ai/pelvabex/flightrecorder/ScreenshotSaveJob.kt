/*
 * Takes one combined screenshot and hands it off to be stored in memory or on disk, depending on
 * the recorder's storage type. A frame is stored only when the result is a CapturedFrame and the
 * recorder's stopped flag is set. Running out of memory updates the recording state; other errors
 * trigger a disk flush and are logged.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.launch

private const val TAG = "ScreenshotRecorderManag"

internal class ScreenshotSaveJob(private val recorder: ScreenshotRecorder) {

        suspend operator fun invoke() {
            try {
                val bitmap = TaskCombiner.combine(recorder.captureHandler.value, recorder.viewModel)

                if (bitmap is CapturedFrame && recorder.stopped) {
                    when (recorder.storageType) {
                        StorageType.MEMORY -> {
                            // Each storage path runs on its own scope, so this method returns
                            // without waiting for the save.
                            recorder.encodeScope.launch {
                                ProcessActionLambda(recorder, bitmap)(this)
                            }
                        }
                        StorageType.DISK -> {
                            recorder.writeScope.launch {
                                ScreenshotCaptureAction(recorder, bitmap)()
                            }
                        }
                    }
                }
            } catch (e: OutOfMemoryException) {
                LogUtil.logException(TAG, e)
                recorder.updateRecordingState(false, true)
                LogUtil.logInfo(TAG, "Out of memory")
            } catch (e: Exception) {
                // Errors with exactly this message are neither flushed nor logged.
                if (e.message != "Window doesn't have a backing surface!") {
                    if (recorder.storageType == StorageType.DISK) {
                        recorder.ioScope.launch {
                            ScreenshotFlushLambda(recorder)()
                        }
                    }
                    LogUtil.logException(TAG, e)
                }
            }
        }
    }
