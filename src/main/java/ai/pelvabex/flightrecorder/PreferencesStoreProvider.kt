package ai.pelvabex.flightrecorder

import android.content.Context

internal class PreferencesStoreProvider() {
    // Returns the shared FlowRepository, creating it on first use
    fun getInstance(context: Context): StylingRepository {
        val current = StylingRepository.cachedInstance
        if (current == null) {
            // A second caller may already have created an instance while this one waited; it is
            // returned rather than replaced.
            synchronized(this) {
                val created = StylingRepository.cachedInstance ?: StylingRepository(context.stylingStore)
                StylingRepository.cachedInstance = created
                return created
            }
        }
        // Later calls reuse the stored instance and ignore the context passed in.
        return current
    }
}
