package ai.pelvabex.flightrecorder;

public final class InstanceProvider {

    // Lazily creates the shared ScreenshotManager with double-checked locking.
    public final ScreenshotManager getInstance() {
        ScreenshotManager instance = ScreenshotManager.instance;
        if (instance == null) {
            synchronized (this) {
                // Read again inside the lock so two threads racing here cannot each create a
                // manager.
                ScreenshotManager instance2 = ScreenshotManager.instance;
                if (instance2 == null) {
                    ScreenshotManager.instance = instance2 = new ScreenshotManager();
                }
                return instance2;
            }
        }
        return instance;
    }
}
