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
 * from its callers (the message renderers: outgoing side, the message's time, a description, and
 * for the text bubble whether it sits on the outgoing bubble's colour).
 */
@Composable
fun MessageFooter(outgoing: Boolean, sentAt: Double, description: String? = null, onOutgoingBubble: Boolean = false) {
    val time = DateFormats.formatTimestamp(2, sentAt)
    Text(
        if (description.isNullOrEmpty()) time else "$time · $description",
        Modifier.padding(top = 2.dp),
        color = if (onOutgoingBubble) MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.8f) else LocalAppColors.current.textMuted,
        style = MaterialTheme.typography.labelSmall,
    )
}
