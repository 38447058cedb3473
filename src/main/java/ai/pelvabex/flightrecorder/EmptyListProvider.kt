package ai.pelvabex.flightrecorder

// Ignores the given items and always yields an empty list.
internal class EmptyListProvider {
    /**
     * The suspend modifier lets this stand in for a loader while doing no work.
     */
    suspend operator fun invoke(items: List<Any?>): List<Any?> = emptyList()
}
