package ai.pelvabex.flightrecorder;

import androidx.datastore.core.DataStore;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Wraps a DataStore so collectors read its data with upstream errors handed to IoErrorRecovery.
 */
public final class FlowRepository {
    public static final PreferencesStoreProvider serializerInstance = new PreferencesStoreProvider();
    /**
     * Volatile so an instance published by one thread is fully visible to the others.
     */
    public static volatile FlowRepository instance;
    public final Flow dataFlow;

    public FlowRepository(DataStore store) {
        dataFlow = FlowKt.catch_(store.getData(), new IoErrorRecovery(null));
    }
}
