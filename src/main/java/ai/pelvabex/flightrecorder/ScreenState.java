package ai.pelvabex.flightrecorder;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

/**
 * Held as a ViewModel, so these fields survive configuration changes but not process death.
 * Base type for the screen states; the shown subclasses are singletons.
 */
public class ScreenState extends ViewModel {
    public Bundle savedState;
    public boolean showDisableConfirmation;
    public boolean isSaved;
    public SessionFlags sessionFlags = new SessionFlags();
    public boolean isDismissed;
}
