package ai.pelvabex.flightrecorder

/** The success counterpart of [ErrorState]. */
internal data class SuccessResult(val value: Any?) : AbstractBase()
