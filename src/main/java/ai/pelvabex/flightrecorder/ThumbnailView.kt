/*
 * Draws an 85 by 65 dp clip thumbnail with 8 dp rounded corners: a PulseImage filling the box,
 * with a play icon centred on top. A non-null filename is resolved against the app's internal
 * files directory into an absolute path. A null filename passes a null path to PulseImage along
 * with the thumbnail drawable resource.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.io.File

@Composable
fun ThumbnailView(modifier: Modifier = Modifier, filename: String?) {
    val context = LocalContext.current
    val fullPath =
        filename?.let { return@let File(context.applicationContext.filesDir, it).absolutePath }
    Box(
        modifier =
            modifier
                .width(85.dp)
                .height(65.dp)
                .clip(shape = RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center,
    ) {
        PulseImage(
            modifier = Modifier.fillMaxSize(),
            drawableResId = R.drawable.pelvabex_flightrecorder_thumbnail,
            contentDescription = stringResource(R.string.pelvabex_flightrecorder_clip_thumbnail),
            path = fullPath,
        )
        // Declared after the image, so it is drawn above it; it is tinted with the background
        // colour over a shadow that uses onBackground as its ambient colour.
        Icon(
            imageVector = Icons.Default.PlayArrow,
            contentDescription = "play_arrow",
            modifier =
                Modifier
                    .shadow(
                        10.dp,
                        shape = MaterialTheme.shapes.large,
                        ambientColor = MaterialTheme.colorScheme.onBackground,
                    ).size(24.dp),
            tint = MaterialTheme.colorScheme.background,
        )
    }
}
