/*
 * Draws the app's switches. The bare overload wraps a Material3 Switch, giving the checked track
 * the theme's primary colour and the unchecked track the palette's surfaceAlt and border colours.
 * The labelled overload lays out a label and an optional hint beside that same switch by calling
 * the bare overload.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors

/** Switches in the colours of the app. */
object Toggles {

    /** A switch; [onChange] gets the new value. */
    @JvmStatic
    @Composable
    fun ToggleRow(checked: Boolean, onChange: (Boolean) -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
        // Only these three track colours are overridden. Every other switch colour keeps the
        // SwitchDefaults.colors default.
        Switch(
            checked, onChange, modifier, enabled = enabled,
            colors = SwitchDefaults.colors(
                checkedTrackColor = MaterialTheme.colorScheme.primary,
                uncheckedTrackColor = LocalAppColors.current.surfaceAlt,
                uncheckedBorderColor = LocalAppColors.current.border,
            )
        )
    }

    /** [label] and its [hint] on the left, the switch on the right. */
    @JvmStatic
    @Composable
    fun ToggleRow(label: String, hint: String?, checked: Boolean, enabled: Boolean, onChange: (Boolean) -> Unit) {
        Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(12.dp), Alignment.CenterVertically) {
            // weight(1f) gives the text column all the width the switch leaves, so a long label
            // wraps instead of pushing the switch off the row.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                // A disabled row greys only the label; the hint is muted whether or not the row is
                // enabled.
                Text(
                    label, style = MaterialTheme.typography.bodyLarge,
                    color = if (enabled) MaterialTheme.colorScheme.onSurface else LocalAppColors.current.textMuted
                )
                if (hint != null) {
                    Text(hint, style = MaterialTheme.typography.bodySmall, color = LocalAppColors.current.textMuted)
                }
            }
            ToggleRow(checked, onChange, Modifier, enabled)
        }
    }
}
