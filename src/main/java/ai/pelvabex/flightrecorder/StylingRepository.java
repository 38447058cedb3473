/*
 * Exposes the stored Styling as a Flow built from a DataStore's data with an IoErrorRecovery catch
 * step applied. Instances are obtained through getInstance, which delegates to the shared
 * PreferencesStoreProvider.
 */
package ai.pelvabex.flightrecorder;

import android.content.Context;

import androidx.datastore.core.DataStore;

import kotlinx.coroutines.flow.Flow;

public final class StylingRepository {
    public static final PreferencesStoreProvider provider = new PreferencesStoreProvider();
    public static volatile StylingRepository cachedInstance;
    public final Flow<Styling> styling;

    public StylingRepository(DataStore store) {
        styling = new IoErrorRecovery().catchIn(store.getData());
    }

    public static StylingRepository getInstance(Context context) {
        return provider.getInstance(context);
    }
}
