/*
 * Reports whether the device runs API 26 (O) through 35. Level 36 and above, and anything below
 * 26, count as unsupported.
 */
package ai.pelvabex.flightrecorder;

import android.os.Build;

public abstract class SdkVersionCheck {
    public static final boolean isSupportedSdk() {
        final int SDK_INT = Build.VERSION.SDK_INT;
        if (Build.VERSION_CODES.O <= SDK_INT && SDK_INT < 36) {
            return true;
        } else {
            return false;
        }
    }
}
