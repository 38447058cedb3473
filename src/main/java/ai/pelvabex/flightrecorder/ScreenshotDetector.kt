/*
 * Reports screenshots to a callback, choosing the method by API level. From Android 14 it
 * registers the activity's screen capture callback on the main executor. On older versions it asks
 * for image read permission if that is missing, then watches the external images MediaStore URI
 * with an observer built from this detector and a main-looper handler. The two scan methods query
 * a changed image URI and fire the callback for rows that look like screenshots. stopDetection
 * undoes whichever path startDetection took.
 */
package ai.pelvabex.flightrecorder

import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.Date

class ScreenshotDetector(private val activity: Activity, private val onScreenshotDetect: () -> Unit) {
    @JvmField
    val context = activity.baseContext
    private var observer: MediaStoreObserver? = null

    /**
     * Set only on Android 14 and later; stopDetection unregisters this same instance.
     */
    private var screenCaptureCallback: Activity.ScreenCaptureCallback? = null

    private fun notifyScreenshot() {
        onScreenshotDetect()
    }

    fun startDetection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            screenCaptureCallback = Activity.ScreenCaptureCallback { notifyScreenshot() }
            activity.mainExecutor.let {
                activity.registerScreenCaptureCallback(it, screenCaptureCallback!!)
            }
            return
        }

        // Android 13 moved image access to READ_MEDIA_IMAGES; earlier versions need
        // READ_EXTERNAL_STORAGE.
        val permission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                "android.permission.READ_MEDIA_IMAGES"
            } else {
                "android.permission.READ_EXTERNAL_STORAGE"
            }
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), 4165)
        }
        // Prevents a second observer when startDetection runs again; stopDetection resets this
        // field, so a later start registers anew.
        if (observer == null) {
            observer =
                MediaStoreObserver(
                    this,
                    Handler(Looper.getMainLooper())
                )
            // notifyForDescendants is true, so changes to single image URIs under the collection
            // also reach the observer.
            context.contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer!!
            )
        }
    }

    fun stopDetection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            activity.unregisterScreenCaptureCallback(screenCaptureCallback!!)
            return
        }
        observer?.let {
            context.contentResolver.unregisterContentObserver(it)
        }
        observer = null
    }

    /**
     * Matches the DATA file path without regard to case; each matching row fires the callback, so
     * one query can notify more than once.
     */
    fun scanDataForScreenshot(uri: Uri) {
        val projection = arrayOf(MediaStore.Images.ImageColumns.DATA)
        context.contentResolver
            .query(uri, projection, null, null, null)
            ?.use { cursor ->
                val dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                while (cursor.moveToNext()) {
                    val filePath = cursor.getString(dataColumnIndex)
                    if (filePath.contains("screenshot", true)) {
                        notifyScreenshot()
                    }
                }
            }
    }

    /**
     * Checks display name, relative path and added time rather than the DATA path; RELATIVE_PATH
     * exists only from Android 10.
     */
    fun scanMediaForScreenshot(uri: Uri) {
        val projection =
            arrayOf(
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.RELATIVE_PATH,
                MediaStore.Images.ImageColumns.DATE_ADDED
            )
        context.contentResolver
            .query(uri, projection, null, null, null)
            ?.use { cursor ->
                val relativePathIndex =
                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.RELATIVE_PATH)
                val addedDateIndex =
                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)
                val displayNameIndex =
                    cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME)
                while (cursor.moveToNext()) {
                    val name = cursor.getString(displayNameIndex)
                    val relativePath = cursor.getString(relativePathIndex)
                    // Example: with the current time at 500 s and DATE_ADDED at 493 s, the gap is
                    // 7, so a name containing Screenshot notifies; a gap of 11 does not.
                    val added = cursor.getString(addedDateIndex)
                    // Kotlin's infix and/or do not short-circuit and bind left to right, so this
                    // is (name or path) and time; the time check is whether DATE_ADDED, in
                    // seconds, lies within the last 10 seconds.
                    if (name.contains("screenshot", true) or relativePath.contains(
                            "screenshot",
                            true
                        ) and (Date().time / 1000 - added.toLong() <= 10)
                    ) {
                        notifyScreenshot()
                    }
                }
            }
    }
}
