package ai.pelvabex.flightrecorder

import android.content.Context

internal class PreferencesStoreProvider() {
    // Returns the shared FlowRepository, creating it on first use
    fun getInstance(context: Context): FlowRepository {
        val current = FlowRepository.instance
        if (current == null) {
            // A second caller may already have created an instance, yet this block still replaces
            // it and returns a new one.
            synchronized(this) {
                val created = FlowRepository(context.dataStore)
                FlowRepository.instance = created
                return created
            }
        }
        // Later calls reuse the stored instance and ignore the context passed in.
        return current
    }
}
