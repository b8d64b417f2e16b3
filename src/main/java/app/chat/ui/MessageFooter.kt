package app.chat.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import app.time.DateFormats

/**
 * The line under a message: its time, and [description] (its state) after it when given. Written
 * from its callers (the message renderers: outgoing side, the message's time, a description).
 */
@Composable
fun MessageFooter(outgoing: Boolean, sentAt: Double, description: String?) {
    val time = DateFormats.formatTimestamp(2, sentAt)
    Text(
        if (description == null) time else "$time · $description",
        Modifier.padding(top = 2.dp),
        color = LocalAppColors.current.textMuted,
        style = MaterialTheme.typography.labelSmall,
    )
}
