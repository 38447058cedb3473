/*
 * Draws a stateless Material 3 switch with the theme's secondary color as its checked track;
 * callers must feed each change back through checked, which defaults to true.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable

@Composable
fun PulseSwitch(
    onCheckedChange: (Boolean) -> Unit,
    checked: Boolean = true
) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        colors = SwitchDefaults.colors(
            checkedTrackColor = MaterialTheme.colorScheme.secondary
        )
    )
}
