/*
 * Wraps Material top-bar pieces in plain Kotlin composables for the Java top bars. ThemedTopAppBar
 * fixes the container and title colours to the theme's background and onBackground. The three icon
 * helpers draw the back, delete and cancel icons, each with a localized content description for
 * accessibility services.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

// Entry points for the Java top bars, which cannot call Compose's mangled JVM names.

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemedTopAppBar(
    title: @Composable () -> Unit,
    navigationIcon: @Composable () -> Unit,
    actions: @Composable RowScope.() -> Unit,
) = TopAppBar(
    title = title,
    navigationIcon = navigationIcon,
    actions = actions,
    colors = TopAppBarDefaults.topAppBarColors(
        containerColor = MaterialTheme.colorScheme.background,
        titleContentColor = MaterialTheme.colorScheme.onBackground,
    ),
)

/**
 * At 30 dp the back arrow is drawn larger than Icon's default 24 dp size.
 */
@Composable
fun TopBarBackIcon() = Icon(
    Icons.Default.KeyboardArrowLeft,
    stringResource(R.string.pelvabex_flightrecorder_back),
    Modifier.size(30.dp),
)

/**
 * The delete icon is a drawable drawn at 16 dp through PulseImage, not a Material icon.
 */
@Composable
fun TopBarDeleteIcon() = PulseImage(
    Modifier.size(16.dp),
    R.drawable.pelvabex_flightrecorder_delete_icon,
    stringResource(R.string.pelvabex_flightrecorder_delete_draft),
)

/**
 * No size is given, so this icon keeps Icon's default size.
 */
@Composable
fun TopBarCancelIcon() = Icon(Icons.Default.Close, stringResource(R.string.pelvabex_flightrecorder_cancel))
