package ai.pelvabex.flightrecorder;

import androidx.datastore.core.DataStore;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Wraps the DataStore data flow so that IO errors are handled by CatchIoErrorLambda instead of
 * ending the flow.
 */
public final class FlowHolder {

    public final Flow dataFlow;

    /**
     * Monitor used to guard creation of the shared instance.
     */
    public static final LockObject lock = new LockObject();

    public static volatile FlowHolder instance;

    public FlowHolder(final DataStore dataStore) {
        this.dataFlow = FlowKt.catch_(dataStore.getData(), new CatchIoErrorLambda(null));
    }
}
