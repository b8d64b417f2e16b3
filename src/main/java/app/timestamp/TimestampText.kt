package app.timestamp

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import app.theme.LocalAppColors
import app.time.DateFormats

/** A timestamp as text, in muted colour: its age ("il y a 5 min") when [relative], else its date. */
@Composable
fun TimestampText(timestamp: Double, modifier: Modifier, relative: Boolean, style: TextStyle) {
    Text(
        if (relative) DateFormats.formatRelativeTime(timestamp) else DateFormats.format(timestamp),
        modifier,
        color = LocalAppColors.current.textMuted,
        style = style,
    )
}
