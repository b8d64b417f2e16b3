/*
 * Compose pieces for notification and request cards, both colored from MaterialTheme and
 * LocalAppColors. mtCard runs inside a Column and lays out an unread dot, a title, an optional
 * body and a timestamp, with a trailing chevron when showExtra is set. dates runs inside a FlowRow
 * and writes a request's sent date, then a dot separator and its expiry date when showExtra is
 * set.
 */
package app.notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.data.model.NotificationDto
import app.data.model.RequestDto2
import app.time.DateFormats
import app.timestamp.TimestampText
import app.theme.LocalAppColors
import app.ui.PasswordIcons

/**
 * highlighted sets both the dot color and the title weight; an unread-off dot stays transparent
 * but still takes its 8 dp, so titles line up across read and unread cards.
 */
@Composable
internal fun ColumnScope.mtCard(notification: NotificationDto, highlighted: Boolean, showExtra: Boolean) {
    // Top alignment keeps the dot and chevron level with the title's first line instead of
    // centering them against a tall body.
    Row(verticalAlignment = Alignment.Top) {
        // Unread indicator dot
        Box(
            Modifier.padding(top = 6.dp).size(8.dp)
                .background(if (highlighted) MaterialTheme.colorScheme.primary else Color.Transparent, CircleShape)
        )
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the text the width left after the dot, spacer and chevron, so long text
        // ellipsizes rather than pushing the chevron off.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // A blank title falls back to a fixed string, so the card never shows an empty
            // heading.
            Text(
                notification.title.ifBlank { "Examplia" },
                color = MaterialTheme.colorScheme.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.titleSmall.copy(
                    fontWeight = if (highlighted) FontWeight.SemiBold else FontWeight.Medium
                ),
            )
            // A blank body emits nothing, so the 4 dp spacing leaves no empty gap between title
            // and timestamp.
            if (notification.body.isNotBlank()) {
                Text(
                    notification.body,
                    color = LocalAppColors.current.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            TimestampText(notification.createdAt, Modifier, true, MaterialTheme.typography.labelSmall)
        }
        if (showExtra) {
            Spacer(Modifier.width(8.dp))
            // A null content description lets screen readers skip the chevron as decoration.
            Icon(
                PasswordIcons.chevronRightIcon(),
                null,
                Modifier.padding(top = 2.dp).size(18.dp),
                tint = LocalAppColors.current.textSecondary,
            )
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.dates(request: RequestDto2, highlighted: Boolean, showExtra: Boolean) {
    // Here highlighted picks the wording: true gives the French for "received on", false "sent
    // on".
    val label = if (highlighted) "Reçue le " else "Envoyée le "
    Text(label + DateFormats.format(request.sentAt), color = LocalAppColors.current.textSecondary, style = MaterialTheme.typography.bodySmall)
    // As FlowRow children, the separator and expiry date wrap onto a new line when the row is too
    // narrow.
    if (showExtra) {
        Text("·", color = LocalAppColors.current.textSecondary, style = MaterialTheme.typography.bodySmall)
        Text("Expire le " + DateFormats.format(request.expiresAt), color = LocalAppColors.current.textSecondary, style = MaterialTheme.typography.bodySmall)
    }
}
