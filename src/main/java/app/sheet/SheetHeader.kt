/*
 * Draws a bottom-sheet title in a full-width column, with an optional muted subtitle below it. The
 * title takes its colour from the Material colour scheme and the subtitle from the app's own
 * palette.
 */
package app.sheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors

/** The title of a bottom sheet, with an optional line below it. */
@Composable
fun SheetHeader(title: String, subtitle: String? = null) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(title, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleMedium)
        // A null subtitle adds no second Text, so the 4 dp gap is not drawn either; an empty
        // string still adds one.
        if (subtitle != null) {
            Text(subtitle, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
