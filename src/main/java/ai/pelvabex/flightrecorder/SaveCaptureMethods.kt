package ai.pelvabex.flightrecorder

/**
 * Appends the fixed additions after the given list.
 */
class SaveCaptureMethods(private val additions: List<CaptureMethod>) {

    /**
     * Returns a new list in which nulls are kept.
     */
    fun combine(value: List<CaptureMethod?>): MutableList<CaptureMethod?> {
        val outputList = mutableListOf<CaptureMethod?>()
        outputList.addAll(value)
        outputList.addAll(additions)
        return outputList
    }
}
