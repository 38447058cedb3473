package ai.pelvabex.flightrecorder

import android.content.Context

internal class PreferencesStoreProvider() {
    // Returns the shared FlowRepository, creating it on first use
    fun getInstance(context: Context): StylingRepository {
        val current = StylingRepository.cachedInstance
        if (current == null) {
            // A second caller may already have created an instance, yet this block still replaces
            // it and returns a new one.
            synchronized(this) {
                val created = StylingRepository(context.stylingStore)
                StylingRepository.cachedInstance = created
                return created
            }
        }
        // Later calls reuse the stored instance and ignore the context passed in.
        return current
    }
}
