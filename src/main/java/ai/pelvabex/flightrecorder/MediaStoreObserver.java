/*
 * Watches media content changes and, when image-read permission is held, passes each changed URI
 * to the ScreenshotDetector. API 29 and above use scanMediaForScreenshot, and older levels use
 * scanDataForScreenshot. Exceptions are printed instead of rethrown, so a failed scan does not
 * stop the observer.
 */
package ai.pelvabex.flightrecorder;

import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.core.content.ContextCompat;

public final class MediaStoreObserver extends ContentObserver {
    public final ScreenshotDetector scanner;

    public MediaStoreObserver(ScreenshotDetector scanner, Handler handler) {
        // The handler given to ContentObserver decides which thread onChange runs on.
        super(handler);
        this.scanner = scanner;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // API 33 and above check READ_MEDIA_IMAGES, and older levels check READ_EXTERNAL_STORAGE.
        // Without the permission, the change is ignored.
        if (ContextCompat.checkSelfPermission(this.scanner.context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // onChange can arrive without a URI, and then there is nothing to scan.
        if (uri == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.scanner.scanMediaForScreenshot(uri);
                return;
            }
            try {
                this.scanner.scanDataForScreenshot(uri);
                return;
            } catch (Exception it) {
                it.printStackTrace();
            }
        } catch (Exception it) {
            it.printStackTrace();
        }
    }
}
