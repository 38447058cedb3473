/*
 * Hands out one process-wide BitmapManager, stored in BitmapManager.sharedInstance, and creates it
 * on the first request.
 */
package ai.pelvabex.flightrecorder;

public final class InstanceProvider {

    // Lazily creates the shared BitmapManager with double-checked locking.
    public final BitmapManager getInstance() {
        BitmapManager instance = BitmapManager.sharedInstance;
        if (instance == null) {
            synchronized (this) {
                // Reads the field again under the lock, so two threads that both saw null create
                // only one manager.
                BitmapManager instance2 = BitmapManager.sharedInstance;
                if (instance2 == null) {
                    BitmapManager.sharedInstance = instance2 = new BitmapManager();
                }
                return instance2;
            }
        }
        return instance;
    }
}
