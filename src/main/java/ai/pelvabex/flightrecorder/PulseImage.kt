/*
 * Composable that shows a file's bitmap when the path names a decodable image, and otherwise falls
 * back to a drawable resource, the bug icon by default.
 */
package ai.pelvabex.flightrecorder

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import java.io.File

@Composable
fun PulseImage(
    modifier: Modifier = Modifier,
    drawableResId: Int = R.drawable.pelvabex_flightrecorder_bug_icon,
    contentDescription: String?,
    path: String? = null
) {
    // A null or missing path skips decoding, and the resource is drawn cropped to fill the
    // modifier's bounds.
    if (path == null || !File(path).exists()) {
        Image(
            painter = painterResource(drawableResId),
            contentDescription = contentDescription,
            modifier = modifier,
            contentScale = ContentScale.Crop
        )
    } else {
        // decodeFile returns null for unreadable or non-image files, which fall back to the resource.
        val bitmap = BitmapFactory.decodeFile(File(path).absolutePath)
        // The fallback call passes no path, so it lands in the resource branch and recurses only
        // once.
        if (bitmap == null) PulseImage(modifier, drawableResId, contentDescription) else Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = contentDescription
        )
    }
}
