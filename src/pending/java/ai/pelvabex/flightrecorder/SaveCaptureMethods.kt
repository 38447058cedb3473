package ai.pelvabex.flightrecorder

class SaveCaptureMethods(private val additions: List<Method>) {

    /**
     * The result is a new list with the inputs first, then the additions. Nulls and duplicates are
     * kept.
     */
    fun combine(value: List<Method?>): MutableList<Method?> {
        val outputList = mutableListOf<Method?>()
        outputList.addAll(value)
        outputList.addAll(additions)
        return outputList
    }
}
