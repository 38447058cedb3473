/*
 * Checks whether the given encoder can take surface input as AVC at the requested size and a fixed
 * 8 fps, and builds the MediaFormat to configure it with. The checks run in order: color format,
 * Baseline profile, size, then size with frame rate. The first one that fails returns an
 * ErrorState whose error carries the values the codec does support. Only when every check passes,
 * and the codec accepts the assembled format as a whole, is the format returned in a
 * SuccessResult.
 */
package ai.pelvabex.flightrecorder

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Build

internal object CodecFormatSelector {
    /**
     * The result is either an ErrorState holding one error or a SuccessResult holding the
     * configured videoFormat; the intermediate SuccessResult(true) values are never returned.
     */
    fun selectVideoFormat(
        selectedCodec: MediaCodec,
        width: Int,
        height: Int,
        durationSeconds: Int,
    ): AbstractBase {
        val mimeType = MediaFormat.MIMETYPE_VIDEO_AVC
        val videoFormat = MediaFormat.createVideoFormat(mimeType, width, height)
        val codecInfo = selectedCodec.codecInfo
        val codecCapabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC)
        val videoCapabilities = codecCapabilities.videoCapabilities

        // Check color format support
        val colorFormats = codecCapabilities.colorFormats
        // Surface input is required because the format later sets KEY_COLOR_FORMAT to
        // COLOR_FormatSurface; when it is missing, the codec's full color format list is reported.
        val colorSupport = if (!colorFormats.contains(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)) {
            ErrorState(
                error = ColorFormatSurfaceNotSupported(
                    supportedColorFormats = colorFormats.toList(),
                ),
            )
        } else {
            SuccessResult(true)
        }

        if (colorSupport is ErrorState) {
            return ErrorState(colorSupport.error)
        }

        // Check AVC profile support
        val avcBaselineLevel = codecCapabilities.profileLevels.find {
            // Takes the level of the first profileLevels entry whose profile is Baseline; with no
            // such entry the method returns before bitrate or size are looked at.
            it.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline
        }?.level
            ?: return ErrorState(
                AVCBaselineProfileNotSupported(
                    availableProfileLevels = codecCapabilities.profileLevels.toList(),
                ),
            )

        // Check bitrate support
        val bitrateRange = videoCapabilities.bitrateRange
        val requestedBitrate = 2000000 // 2 Mbps
        // Clamps the fixed 2 Mbps request into the codec's range, for example a range of
        // 64000..1000000 gives 1000000.
        val validBitrate = when {
            requestedBitrate < bitrateRange.lower -> bitrateRange.lower
            requestedBitrate > bitrateRange.upper -> bitrateRange.upper
            else -> requestedBitrate
        }
        // Integer division drops any part below one kbps, so a clamped 1500500 becomes 1500 and is
        // later written as 1500000.
        val validBitrateInKbps = validBitrate / 1000

        // Check size support; a failing check counts as unsupported
        val sizeSupport = try {
            if (!videoCapabilities.isSizeSupported(width, height)) {
                ErrorState(
                    error = SizeNotSupported(
                        supportedHeights = videoCapabilities.supportedHeights,
                        supportedWidths = videoCapabilities.supportedWidths,
                        requestedHeight = height,
                        requestedWidth = width,
                    ),
                )
            } else {
                SuccessResult(true)
            }
        } catch (e: Throwable) {
            ErrorState(
                error = SizeNotSupported(
                    supportedHeights = videoCapabilities.supportedHeights,
                    supportedWidths = videoCapabilities.supportedWidths,
                    requestedHeight = height,
                    requestedWidth = width,
                ),
            )
        }

        if (sizeSupport is ErrorState) {
            return ErrorState(sizeSupport.error)
        }

        // Check frame rate support
        val desiredFrameRate = 8
        // The 8 fps rate is checked for this exact width and height, not on its own, so a size
        // that passed above can still fail here.
        val frameRateSupport = if (!videoCapabilities.areSizeAndRateSupported(width, height, desiredFrameRate.toDouble())) {
            ErrorState(
                error = FrameRateNotSupported(
                    supportedFrameRates = videoCapabilities.supportedFrameRates,
                    height = height,
                    width = width,
                ),
            )
        } else {
            SuccessResult(true)
        }

        if (frameRateSupport is ErrorState) {
            return ErrorState(frameRateSupport.error)
        }

        // Seconds between key frames, written as KEY_I_FRAME_INTERVAL below.
        val iFrameIntervalSeconds = 5

        // Configure format parameters
        videoFormat.apply {
            setInteger(MediaFormat.KEY_BIT_RATE, validBitrateInKbps * 1000)
            setLong(MediaFormat.KEY_DURATION, (durationSeconds * 1000000).toLong())
            setInteger(
                MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
            )
            setInteger(MediaFormat.KEY_FRAME_RATE, desiredFrameRate)
            setInteger(MediaFormat.KEY_CAPTURE_RATE, desiredFrameRate)
            setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameIntervalSeconds)
            setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline)
            // KEY_LEVEL is only set from API 23 on; older devices get the Baseline profile with no
            // level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setInteger(MediaFormat.KEY_LEVEL, avcBaselineLevel)
            }
        }

        // Validate final format
        val formatSupport = when {
            // The whole format is checked at once, covering the combination of profile, level,
            // bitrate and rate that the separate checks above did not test together.
            !codecCapabilities.isFormatSupported(videoFormat) -> ErrorState(
                MediaFormatNotSupported(
                    proposedMediaFormat = videoFormat,
                ),
            )
            else -> SuccessResult(true)
        }

        return when (formatSupport) {
            is ErrorState -> ErrorState(formatSupport.error)
            else -> SuccessResult(videoFormat)
        }
    }
}
