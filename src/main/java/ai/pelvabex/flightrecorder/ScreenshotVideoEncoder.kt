package ai.pelvabex.flightrecorder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaCodec
import android.media.MediaCodec.BufferInfo
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Size
import android.view.Surface
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Encodes screenshots into an MP4 video with MediaCodec and MediaMuxer and reports the result
 * through the onSuccess and onError callbacks.
 */
internal class ScreenshotVideoEncoder(
    // Output video of the encoder
    private val file: File,
    // Whether encoding is disk based or memory based
    private val storageType: StorageType,
    // onSuccess callback
    private val onSuccessFunction: (File) -> Unit,
    // onError callback
    private val onErrorFunction: (ScreenshotFailure) -> Unit,
    // The orientation of the video
    private val videoOrientation: Orientation,
    // List of screenshots for use if storageType = memory
    private val screenshots: List<CapturedFrame>?,
    // Class that handles loading bitmaps if storageType = disk
    private val frameSource: ScreenshotViewModel?,
) {
    // Frame rate of the video
    private var frameRate = 15

    // Size of the final video
    private val videoSize = when (videoOrientation) {
        Orientation.ORIENTATION_PORTRAIT -> BitmapManager.getInstance().portraitSize
        Orientation.ORIENTATION_LANDSCAPE -> BitmapManager.getInstance().landscapeSize
    }
    /**
     * One second split into 8 frames: 1000000 / 8 = 125000 microseconds per written sample,
     * independent of frameRate.
     */
    private val frameDurationUs = TimeUnit.SECONDS.toMicros(1) / 8

    // Null unless the MediaCodec has been successfully prepared
    private var codec: MediaCodec? = null

    // A Surface between the encoder (MediaCodec) and the input elements (the Canvas)
    // Encoder does not accept buffers (ByteBuffer). It requires Surfaces
    private var inputSurface: Surface? = null

    // Muxer has the capability to combine video, audio and subtitles tracks
    // to be able to encode all 3 types of data in the same file.
    private var muxer: MediaMuxer? = null
    private var videoTrackIndex: Int? = null
    private var muxerStarted = false

    // Number of encoded frames
    private var frameCount = 0

    // Checks whether the ScreenshotVideoEncoder has been instructed to cancel while frames are fed.
    private var cancelled = false

    private var lastOrientation: Orientation? = null

    /**
     * Encodes the screenshots into [file] and reports the result through the callbacks.
     */
    fun encode() {
        LogUtil.logWarning(TAG, "encode() started")
        try {
            // Get width and height of the Bitmap screenshots
            val videoSize = when (videoOrientation) {
                Orientation.ORIENTATION_PORTRAIT -> BitmapManager.getInstance().portraitSize
                Orientation.ORIENTATION_LANDSCAPE -> BitmapManager.getInstance().landscapeSize
            }

            // Derive the frame rate from the length of the recording
            var frameCount: Int? = null
            var timelineScreenshots: List<ScreenshotMetadata>? = null
            if (storageType == StorageType.MEMORY) {
                // In memory mode the frame count is screenshot count divided by 8; for example 96
                // screenshots give 12, which then becomes the frame rate since it is at most 15.
                frameCount = screenshots!!.size / 8
            } else {
                val maxDuration = frameSource!!.maxDurationMillis
                    ?: throw ValidationException("onEventScreenshotCaptureFailure called before setup")
                val eventTime = frameSource.pendingScreenshotTimestamp ?: throw TimestampNotSetException()
                val timeline =
                    frameSource.screenshotCatalog.buildTimeline(
                        maxDuration, eventTime,
                    )
                timelineScreenshots = timeline.first.toList()
                // The second value is divided by 1000 and truncated; for example 12500 gives 12.
                frameCount = (timeline.second.toDouble() / 1000).toInt()
            }

            //  Don't go above the default frame rate
            if (frameCount <= 15) {
                this.frameRate = frameCount
            }

            // Creates an AVC (H.264) encoder.
            val codecResultWrapper = createEncoder()

            if (codecResultWrapper is ErrorState) {
                onErrorFunction(codecResultWrapper.error)
                return
            }
            codec = (codecResultWrapper as SuccessResult).value as MediaCodec

            // Selects the format for the width, height and frame rate of the video that has to be produced.
            val mediaFormatResultWrapper = CodecFormatSelector.selectVideoFormat(
                codec!!, videoSize.width, videoSize.height, frameRate,
            )
            if (mediaFormatResultWrapper is ErrorState) {
                releaseCodec()
                onErrorFunction(mediaFormatResultWrapper.error)
                return
            }
            val mediaFormat = (mediaFormatResultWrapper as SuccessResult).value as MediaFormat

            // The encoder takes its input from a Surface. Once the encoder processes it the encoded data
            // is placed in the codec output buffers, which are then written to the muxer.
            try {
                // Configure must come before createInputSurface, and both before start, as
                // MediaCodec requires for surface input.
                codec!!.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            } catch (e: Throwable) {
                releaseCodec()
                onErrorFunction(UnexpectedExceptionError(e, "MC-C", "mediaCodec#configure"))
                return
            }

            // The surface acting as the encoder input.
            // Fed by the Canvas
            try {
                inputSurface = codec!!.createInputSurface()
            } catch (e: Throwable) {
                releaseCodec()
                onErrorFunction(UnexpectedExceptionError(e, "MC-CIS", "mediaCodec#createInputSurface"))
                return
            }

            try {
                codec!!.start()
            } catch (e: Throwable) {
                releaseCodec()
                onErrorFunction(UnexpectedExceptionError(e, "MC-S", "mediaCodec#start"))
                return
            }
            try {
                if (storageType == StorageType.MEMORY) {
                    val encodeFromMemoryResultWrapper = encodeFromMemory()
                    if (encodeFromMemoryResultWrapper is ErrorState) {
                        LogUtil.logError(TAG, "encode from memory error")
                        stopAndResetCodecAndMuxer()
                        deleteOutputFile()
                        onErrorFunction(encodeFromMemoryResultWrapper.error)
                        return
                    }
                } else if (storageType == StorageType.DISK) {
                    if (timelineScreenshots != null) {
                        if (timelineScreenshots.isNotEmpty()) {
                            val feedScreenshotsResultWrapper = feedScreenshots(timelineScreenshots)
                            if (feedScreenshotsResultWrapper is ErrorState) {
                                LogUtil.logError(TAG, "encode from disk error")
                                stopAndResetCodecAndMuxer()
                                deleteOutputFile()
                                onErrorFunction(feedScreenshotsResultWrapper.error)
                                return
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                LogUtil.logError(TAG, "encode() Error, encoding error")
                stopAndResetCodecAndMuxer()
                deleteOutputFile()
                onErrorFunction(EncodingException(e))
                return
            }
            // When there are no more frames to feed to the encoder, invoke signalEndOfInputStream()
            // and drain the encoder, emitting any output that might be buffered.
            try {
                codec!!.signalEndOfInputStream()
            } catch (e: Throwable) {
                LogUtil.logError(TAG, "encode() Error, signalEndOfInputStream")
                stopAndResetCodecAndMuxer()
                deleteOutputFile()
                onErrorFunction(UnexpectedExceptionError(e, "MC-SEOIS", "MediaCodec#signalEndOfInputStream"))
                return
            }
            // The final drain passes true so it waits for the end-of-stream buffer and then stops
            // the codec and muxer, which finalizes the MP4 before onSuccess is called.
            val drainCodecResultWrapper = drainCodec(true)
            if (drainCodecResultWrapper is ErrorState) {
                LogUtil.logError(TAG, "encode() Error, drainCodec endOfStream")
                stopAndResetCodecAndMuxer()
                deleteOutputFile()
                onErrorFunction(drainCodecResultWrapper.error)
                return
            }
            onSuccessFunction(file)
        } catch (e: Throwable) {
            LogUtil.logError(TAG, "encode() Error, unknown")

            stopAndResetCodecAndMuxer()
            deleteOutputFile()
            // A cancellation surfaces as an exception from the feeding loops; in that case no
            // error callback is made.
            if (!cancelled) {
                onErrorFunction(UnexpectedExceptionError(e, "GEN", "Unknown"))
            }
        }
    }

    /** Makes the feeding loops stop at their next frame; no error is reported for it. */
    fun cancelEncode() {
        cancelled = true
    }

    fun getOutputFile(): File = file

    /**
     * Creates an AVC (H.264) encoder using the baseline profile.
     */
    private fun createEncoder(): AbstractBase {
        val mediaFormat = MediaFormat.createVideoFormat(
            MediaFormat.MIMETYPE_VIDEO_AVC,
            videoSize.width,
            videoSize.height,
        )
        mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline)
        val mediaCodecList = MediaCodecList(MediaCodecList.REGULAR_CODECS)

        val encodeCodecName: String
        try {
            encodeCodecName = mediaCodecList.findEncoderForFormat(mediaFormat)
        } catch (e: NullPointerException) {
            return ErrorState(CodecNotFoundForMediaFormat(e, mediaFormat))
        } catch (e: Throwable) {
            return ErrorState(UnexpectedExceptionError(e, "MCL-FEFF", "mediaCodecList#findEncoderForFormat"))
        }

        val mediaEncoder: MediaCodec
        try {
            mediaEncoder = MediaCodec.createByCodecName(encodeCodecName)
        } catch (e: Throwable) {
            return ErrorState(
                UnexpectedExceptionError(e, "MC-CBCN", "mediaCodec#createByCodecName"),
            )
        }

        return SuccessResult(mediaEncoder)
    }

    /**
     * Called when encoding from memory
     *
     * Each screenshot is drawn repeatedly until the timestamp of the next screenshot is reached.
     */
    private fun encodeFromMemory(): AbstractBase {
        // Calculating previous video duration
        val currentTimestamp = System.currentTimeMillis()
        // Only the last 15 seconds before now are encoded from memory.
        val previousVideoDuration = 15 * 1000
        val startingTimestamp = currentTimestamp - previousVideoDuration

        // FPS -> MilliSec per frame
        val durationFraction = 1.0 / 8 * 1000
        if (screenshots!!.isNotEmpty()) {
            var startIdx: Int? = null
            for (i in screenshots.indices) {
                if (screenshots[i].timestamp >= startingTimestamp) {
                    startIdx = i
                    break
                }
            }

            // If every screenshot is older than the window start, encoding falls back to the whole
            // list from the first item.
            if (startIdx == null) {
                startIdx = 0
            } else {
                // Makes sure we have one frame BEFORE the calculated timestamp as a starting reference
                if (screenshots[startIdx].timestamp > startingTimestamp && startIdx > 0) {
                    startIdx--
                }
            }

            // Sets the initial timestamp so that the video contains the frames starting from startingTimestamp
            var currentTime = if (screenshots[startIdx].timestamp < startingTimestamp) {
                startingTimestamp
            } else {
                screenshots[startIdx].timestamp
            }

            // Loop all bitmaps present inside the buffer list
            var index: Int = startIdx
            while (index < screenshots.size) {
                // Checks if the encoder has been cancelled. This enables us
                // to stop this loop on demand.
                if (cancelled) throw FlightRecorderException("SCWE-IM")

                // Checks for the timestamp of the next frame
                val nextFrameTimestamp = if ((index + 1) < screenshots.size) {
                    screenshots[index + 1].timestamp
                } else {
                    currentTimestamp
                }

                // If the timestamp of the next frame is greater than the current timestamp, we use the
                // current timestamp instead
                val endFrameTimestamp = if (nextFrameTimestamp > currentTimestamp) {
                    currentTimestamp
                } else {
                    nextFrameTimestamp
                }

                // Bitmap of the set of frames from the current frame timestamp to the end timestamp
                val screenshot = screenshots[index]

                // With the given bitmap, the loop draws it on the surface of each frame between the current time and
                // the final time of the current bitmap. This puts out duplicate frames.
                while (currentTime <= endFrameTimestamp) {
                    if (cancelled) throw FlightRecorderException("SCWE-IM-LT")
                    val drawResultWrapper = drawFrame(screenshot.bitmap)
                    // drawFrame has already stopped and released the codec on error.
                    if (drawResultWrapper is ErrorState) return drawResultWrapper
                    // Update time
                    currentTime += durationFraction.toLong()
                }
                index++
            }
        }
        return SuccessResult(true)
    }

    /**
     * Called when encoding from disk
     *
     * Draws each screenshot at its presentation time and repeats the current one until the next is due.
     */
    private fun feedScreenshots(
        timelineScreenshots: List<ScreenshotMetadata>,
    ): AbstractBase {
        // The frame limit is frameRate times 8; with frameRate 15 the loop allows up to 121 draws,
        // since the check is inclusive.
        val totalFrameCount = frameRate * 8

        // FPS -> MilliSec per frame
        val durationFraction = 1.0 / 8 * 1000
        var currentPosition = 0 // Start position in the filtered list
        var frameCount = 0 // Number of frames drawn so far

        var imageBitmap: Bitmap? = null
        var syntheticFrameTime = 0.0
        val bitmapCache = BitmapCache("BitmapCache")

        while (frameCount <= totalFrameCount) {
            if (cancelled) throw FlightRecorderException("SCWE")
            // The first frame is always drawn from the first entry, whatever its presentation
            // time, and it must have one.
            if (frameCount == 0) {
                val screenshot = timelineScreenshots[currentPosition]
                val source = frameSource ?: throw FlightRecorderException("NBFFF")
                val rawBitmap = source.loadBitmap(screenshot, bitmapCache)
                    ?: throw FlightRecorderException("NBFFF")
                // Get the timestamp of the first frame
                if (screenshot.presentationTime == null) throw FlightRecorderException("NPTFFF")
                imageBitmap = rawBitmap

                // Start drawing the rawBitmap
                val drawResultWrapper = drawFrame(imageBitmap)
                if (drawResultWrapper is ErrorState) return drawResultWrapper
                frameCount++
                continue
            }
            // Synthetic time advances by 125 ms per drawn frame; when the next screenshot is due,
            // the clock jumps to its presentation time so drift does not build up.
            syntheticFrameTime = syntheticFrameTime + durationFraction
            if ((currentPosition + 1) < timelineScreenshots.size) {
                val screenshot = timelineScreenshots[currentPosition + 1]
                val presentationTime = screenshot.presentationTime
                    ?: throw FlightRecorderException("NPTFSF")
                // The next screenshot replaces the current one once its time is reached; otherwise
                // the current bitmap is drawn again.
                if (presentationTime <= syntheticFrameTime) {
                    currentPosition++
                    val source = frameSource ?: throw FlightRecorderException("NBFSF")
                    val rawBitmap =
                        source.loadBitmap(screenshot, bitmapCache)
                            ?: throw FlightRecorderException("NBFSF")

                    // Recycle the previous bitmap
                    if (imageBitmap != null) bitmapCache.returnBitmap(imageBitmap)
                    imageBitmap = rawBitmap
                    syntheticFrameTime = screenshot.presentationTime!!.toDouble()

                    // Start drawing the rawBitmap
                    val drawResultWrapper = drawFrame(imageBitmap)
                    if (drawResultWrapper is ErrorState) return drawResultWrapper
                    frameCount++
                    continue
                } else {
                    if (imageBitmap != null) {
                        val drawResultWrapper = drawFrame(imageBitmap)
                        if (drawResultWrapper is ErrorState) return drawResultWrapper
                        frameCount++
                        continue
                    } else throw FlightRecorderException("NBFCF")
                }
            } else {
                // Recycle the previous bitmap
                if (imageBitmap != null) bitmapCache.returnBitmap(imageBitmap)
                // The loop ends as soon as the last screenshot has been reached, even if the frame
                // limit has not.
                break
            }
        }
        return SuccessResult(true)
    }

    /**
     * Deletes the output file, from the main thread, after encoding fails.
     */
    private fun deleteOutputFile() {
        // The follow-up runs on the main thread and does not wait for the result.
        CoroutineScope(Dispatchers.Main).launch { FileCleanupCoroutine(this@ScreenshotVideoEncoder).run() }
    }

    /**
     * Both codec and surface are released; the surface reference itself is not cleared.
     */
    private fun releaseCodec() {
        codec?.release() // After this call the encoder can no longer be used.
        inputSurface?.release() // after this call the Surface cannot be used.
        codec = null
    }

    /**
     * This method locks the surface, draws the new frame and unlocks the surface so
     * that the MediaCodec encodes it. Despite of the name this is where the encoding of frames is actually performed.
     */
    fun drawFrame(bitmap: Bitmap): AbstractBase {
        // Locking canvas
        var canvasWrapper: AbstractBase

        try {
            // Locking the surface, returns a canvas that we can use to draw into.
            val canvas = inputSurface!!.lockCanvas(
                Rect(0, 0, (videoSize.width - 1), (videoSize.height - 1)),
            )
            canvasWrapper = SuccessResult(canvas)
        } catch (e: Throwable) {
            canvasWrapper = ErrorState(UnexpectedExceptionError(e, "S-LC", "Surface#lockCanvas"))
        }

        if (canvasWrapper is ErrorState) {
            val stopAndResetCodecAndMuxerResultWrapper = stopAndResetCodecAndMuxer()
            if (stopAndResetCodecAndMuxerResultWrapper is ErrorState) {
                return ErrorState(stopAndResetCodecAndMuxerResultWrapper.error)
            }
            return ErrorState(canvasWrapper.error)
        }

        val canvas = (canvasWrapper as SuccessResult).value as Canvas

        // Draw
        try {
            // Drawing on the canvas the bitmap extracted
            drawBitmapOnCanvas(canvas, bitmap)
        } catch (e: Throwable) {
            val stopAndResetCodecAndMuxerResultWrapper = stopAndResetCodecAndMuxer()
            if (stopAndResetCodecAndMuxerResultWrapper is ErrorState) {
                return ErrorState(stopAndResetCodecAndMuxerResultWrapper.error)
            }
            return ErrorState(UnexpectedExceptionError(e, "C-DB", "Canvas#drawBitmap"))
        }
        // Attempt to unlock canvas, return the result to the surface queue so they can be drained by an encoder
        try {
            // Unlocking canvas
            inputSurface!!.unlockCanvasAndPost(canvas)
        } catch (e: Throwable) {
            val stopAndResetCodecAndMuxerResultWrapper = stopAndResetCodecAndMuxer()
            if (stopAndResetCodecAndMuxerResultWrapper is ErrorState) {
                return ErrorState(stopAndResetCodecAndMuxerResultWrapper.error)
            }
            return ErrorState(
                UnexpectedExceptionError(e, "S-UCAP", "Surface#unlockCanvasAndPost"),
            )
        }

        // This method gets called for every frame, reading data for the encoded frame and writing
        // the result to the muxer.
        val drainCodecResultWrapper = drainCodec(false)
        if (drainCodecResultWrapper is ErrorState) {
            val stopAndResetCodecAndMuxerResultWrapper = stopAndResetCodecAndMuxer()
            if (stopAndResetCodecAndMuxerResultWrapper is ErrorState) {
                return ErrorState(stopAndResetCodecAndMuxerResultWrapper.error)
            }
            return ErrorState(drainCodecResultWrapper.error)
        }
        return SuccessResult(true)
    }

    /**
     * Draws the bitmap centred on the canvas over a black background, rotating and scaling it first
     * when its orientation differs from the orientation of the video.
     */
    private fun drawBitmapOnCanvas(
        canvas: Canvas,
        bitmap: Bitmap,
    ) {
        val bitmapManager = BitmapManager.getInstance()
        var actionableBitmap = bitmap

        var targetWidth: Int? = null
        var targetHeight: Int? = null

        // A square bitmap counts as landscape.
        val bitmapOrientation: Orientation = if (actionableBitmap.height > actionableBitmap.width) {
            Orientation.ORIENTATION_PORTRAIT
        } else {
            Orientation.ORIENTATION_LANDSCAPE
        }
        // Only a bitmap whose orientation differs from the video is rotated and scaled to fit.
        val matrixRequired = (bitmapOrientation != videoOrientation)
        if (matrixRequired) {
            // This block takes a landscape bitmap and scales it down and rotates it to portrait,
            val landscapeToPortrait = (bitmapOrientation == Orientation.ORIENTATION_LANDSCAPE)
            actionableBitmap = if (landscapeToPortrait) {
                targetWidth = bitmapManager.portraitSize.width
                targetHeight = bitmapManager.portraitSize.height
                BitmapManager.rotateAndScale(actionableBitmap, targetWidth, targetHeight)
            } else {
                // In this branch the target width and height are still null.
                BitmapManager.rotateAndScale(actionableBitmap, targetWidth, targetHeight)
            }
        }

        // The difference between the video width/height and the screenshot bitmap dimensions.
        val deltaWidth = videoSize.width - actionableBitmap.width
        val deltaHeight = videoSize.height - actionableBitmap.height

        // Center the raw bitmaps in the middle of the video keeping the screenshot original ratio
        val borderWidth = deltaWidth / 2
        val borderHeight = deltaHeight / 2

        if (lastOrientation == null) {
            // Set canvas always to 0 (black) when the first screenshot is getting drawn
            canvas.drawColor(Color.BLACK)
            canvas.drawBitmap(
                actionableBitmap,
                borderWidth.toFloat(), borderHeight.toFloat(), null,
            )
        } else if (lastOrientation != bitmapOrientation) {
            // Set canvas always to 0 (black) when the orientation changes between the last bitmap
            // that was drawn and the current one
            canvas.drawColor(Color.BLACK)
            canvas.drawBitmap(
                actionableBitmap,
                borderWidth.toFloat(), borderHeight.toFloat(), null,
            )
        } else {
            // Need to clean the canvas always to not end up with ghost elements -> Setting the canvas to completely black
            canvas.drawColor(Color.BLACK)
            canvas.drawBitmap(
                actionableBitmap,
                borderWidth.toFloat(), borderHeight.toFloat(), null,
            )
        }
        // Track the orientation of the previous bitmap
        lastOrientation = bitmapOrientation
    }

    /**
     * Extracts all pending data from the encoder and forwards it to the muxer
     * If not fired then the muxer, encoder will eventually drop their I/O buffers, causing
     * them to stall
     */
    private fun drainCodec(
        endOfStream: Boolean,
    ): AbstractBase {
        // The local copy keeps using the codec even if the field is cleared during the loop.
        val codec = codec ?: throw NullPointerException("drainCodec should never called when codec is null")
        // Gives 10000 usec (microseconds) to dequeue the buffer or else returns no buffer.
        var outputBufferIndex: Int
        var endOfStreamReceived = false
        loop@ while (true) {
            val info = BufferInfo()
            try {
                // returns the index of an output buffer that has been successfully encoded
                outputBufferIndex = codec.dequeueOutputBuffer(
                    info,
                    10000,
                )
            } catch (e: Throwable) {
                return ErrorState(
                    UnexpectedExceptionError(e, "MC-DOB", "MediaCodec#dequeueOutputBuffer"),
                )
            }
            /*
             * Return values lesser than zero of dequeueOutputBuffer() are reserved to communicate different
             * status. If no video data is available this method returns the INFO_TRY_AGAIN_LATER value.
             */
            if (outputBufferIndex >= 0) {
                // End of stream reached
                if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // The end-of-stream buffer may still carry encoded data, so it is written like
                    // any other buffer before the loop continues.
                    val getOutputBufferAndWriteToMuxerResultWrapper =
                        getOutputBufferAndWriteToMuxer(info, outputBufferIndex)
                    if (getOutputBufferAndWriteToMuxerResultWrapper is ErrorState) {
                        return ErrorState(getOutputBufferAndWriteToMuxerResultWrapper.error)
                    }
                    // Marks that the end-of-stream buffer has arrived, so the next try-again-later
                    // result may stop the codec and muxer.
                    endOfStreamReceived = true
                    continue@loop
                }
                // Codec config buffers are not written to the muxer
                val configFrame = (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0
                // Codec config data reaches the muxer through the track format from addTrack, so
                // writing it again as a sample is skipped.
                if (!configFrame) {
                    val getOutputBufferAndWriteToMuxerResultWrapper =
                        getOutputBufferAndWriteToMuxer(info, outputBufferIndex)
                    if (getOutputBufferAndWriteToMuxerResultWrapper is ErrorState) {
                        return ErrorState(getOutputBufferAndWriteToMuxerResultWrapper.error)
                    }
                } else {
                    // The config buffer still goes back to the codec, so it keeps its output buffers.
                    codec.releaseOutputBuffer(outputBufferIndex, false)
                }
                continue@loop
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (this.codec == null) throw NullPointerException("codec is null")
                // The muxer is created lazily on the first output format change, because addTrack
                // needs the codec's actual output format, which only exists once the codec has
                // produced it.
                if (muxer == null) {
                    try {
                        muxer = MediaMuxer(
                            file.absolutePath,
                            MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4,
                        )
                    } catch (e: Throwable) {
                        return ErrorState(UnexpectedExceptionError(e, "MM", "MediaMuxer()"))
                    }

                    val mediaFormat: MediaFormat
                    try {
                        mediaFormat = codec.outputFormat
                    } catch (e: Throwable) {
                        return ErrorState(
                            UnexpectedExceptionError(
                                e,
                                "MC-GOF",
                                "MediaCodec#getOutputFormat",
                            ),
                        )
                    }

                    try {
                        videoTrackIndex = muxer!!.addTrack(mediaFormat)
                    } catch (e: Throwable) {
                        return ErrorState(
                            UnexpectedExceptionError(e, "MM-AT", "MediaMuxer#addTrack"),
                        )
                    }

                    try {
                        // The muxer must be started before any writeSampleData call; muxerStarted
                        // records this so stopMuxer only stops a started muxer.
                        muxer!!.start()
                    } catch (e: Throwable) {
                        return ErrorState(UnexpectedExceptionError(e, "MM-S", "MediaMuxer#start"))
                    }

                    muxerStarted = true
                }
                continue@loop
            } else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // If there is no frame left on the queue, exit the loop. At the end of the stream
                // keep waiting until the end-of-stream buffer has been received, then stop the codec and muxer.
                if (endOfStream) {
                    // At end of stream the loop keeps polling until a buffer flagged end-of-stream
                    // has been seen; without this check the drain would return before the last
                    // frames are written and the file would be cut short.
                    if (!endOfStreamReceived) continue@loop
                    val stopMuxerResultWrapper = stopAndResetCodecAndMuxer()
                    // A failed stop is turned into an error result.
                    val stopMuxerResultWrapper2: AbstractBase = if (stopMuxerResultWrapper is ErrorState) {
                        ErrorState(stopMuxerResultWrapper.error)
                    } else {
                        SuccessResult(true)
                    }
                    if (stopMuxerResultWrapper2 is ErrorState) {
                        return ErrorState(stopMuxerResultWrapper2.error)
                    }
                }
            } else {
                LogUtil.logInfo(TAG, "Unexpected outputBufferIndex $outputBufferIndex")
            }
            // Every path that reaches this line leaves the loop, so a non-final drain returns
            // after the first try-again-later or unknown status instead of blocking.
            return SuccessResult(true)
        }
    }

    /**
     * Write to the video. Muxer is the class that actually takes the encoded contents we have
     * been extracting and writes them into a file, in this case, writing it into an MP4 file for use.
     */
    private fun getOutputBufferAndWriteToMuxer(
        info: BufferInfo,
        outputBufferIndex: Int,
    ): AbstractBase {
        if (codec == null) throw NullPointerException("getOutputBufferAndWriteToMuxer: codec is null")
        if (videoTrackIndex == null) throw NullPointerException("getOutputBufferAndWriteToMuxer: videoTrackIndex not set")
        if (muxer == null) throw NullPointerException("getOutputBufferAndWriteToMuxer: muxer not set")

        // Empty buffers, such as a bare end-of-stream marker, are not written, do not advance
        // frameCount and are not released here.
        if (info.size > 0) {
            // If the result of dequeueOutputBuffer is >= 0, that means we have received an encoded buffer
            val encodedData: ByteBuffer?
            try {
                encodedData = codec!!.getOutputBuffer(outputBufferIndex)
            } catch (e: Throwable) {
                return ErrorState(UnexpectedExceptionError(e, "MC-GOB", "MediaCodec#getOutputBuffer"))
            }

            if (encodedData != null) {
                // Write the "encodedData" buffer to the output file with mediaMuxer.
                try {
                    // Presentation times are synthesized from the running output count, not taken
                    // from the codec, so each written sample sits exactly frameDurationUs later
                    // than the previous one; with 8 frames per second that is 125000 us apart, so
                    // the 3rd written sample lands at 250000 us.
                    info.presentationTimeUs = frameDurationUs * (frameCount++).toLong()
                    muxer!!.writeSampleData(
                        videoTrackIndex!!,
                        encodedData,
                        info,
                    )
                } catch (e: Throwable) {
                    return ErrorState(
                        UnexpectedExceptionError(e, "MM-WSD", "MediaMuxer.writeSampleData"),
                    )
                }

                try {
                    // Hand back the buffer to the codec / return the output buffer to the codec,
                    // indicating that it doesn't need any more output
                    codec!!.releaseOutputBuffer(outputBufferIndex, false)
                } catch (e: Throwable) {
                    return ErrorState(
                        UnexpectedExceptionError(e, "MC-ROB", "MediaCodec#releaseOutputBuffer"),
                    )
                }
            }
        }
        return SuccessResult(true)
    }

    /**
     * When encoding is interrupted/stopped/cancelled, we need to stop and release the resources used for this
     */
    private fun stopAndResetCodecAndMuxer(): AbstractBase {
        var resultWrapper: AbstractBase = SuccessResult(true)
        try {
            // The codec is released even if stop throws, and the muxer is stopped in both cases so
            // the MP4 can be finalized.
            if (codec != null) codec!!.stop()
        } catch (e: Throwable) {
            resultWrapper = ErrorState(
                UnexpectedExceptionError(e, "MC-STOP", "MediaCodec#stop"),
            )
        }
        releaseCodec()

        // If the muxer isn't stopped above then the .mp4 won't be valid
        if (resultWrapper is ErrorState) {
            stopMuxer()
            return ErrorState(resultWrapper.error)
        }

        val stopMuxerResultWrapper = stopMuxer()
        if (stopMuxerResultWrapper is ErrorState) {
            return ErrorState(stopMuxerResultWrapper.error)
        }

        LogUtil.logWarning(TAG, "stopAndResetCodecAndMuxer(): Codec reset and muxer stopped")
        return SuccessResult(true)
    }

    private fun stopMuxer(): AbstractBase {
        // Only a started muxer can be stopped
        if (muxerStarted) {
            try {
                if (muxer != null) muxer!!.stop()
            } catch (e: Throwable) {
                // A muxer whose stop failed is still released and cleared so it is not reused.
                muxer?.release()
                muxer = null
                videoTrackIndex = null
                return ErrorState(UnexpectedExceptionError(e, "MM-STOP", "MediaMuxer#stop"))
            }
            muxerStarted = false
        }
        muxer?.release()
        muxer = null
        videoTrackIndex = null
        return SuccessResult(true)
    }

    private companion object {
        const val TAG = "PulseMediaEncoder"
    }
}
