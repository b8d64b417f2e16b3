/*
 * Turns one ThreadSummaryDto into a clickable card row, resolving the counterpart's display name
 * once and reusing it for the avatar and the title. The unread count, converted to Int once,
 * drives the styling together: the name's weight, the preview's weight and colour, and the badge
 * at the row's end. The avatar gets no image URL, so it shows the initial of the resolved name,
 * for example "V" for the fallback "Votre correspondant(e)". The time, verified badge and preview
 * are each shown or replaced on their own when their field is missing.
 */
package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.chat2.ChatComponents.InitialAvatar
import app.data.model.ThreadSummaryDto
import app.support.IxnoroUtils.VerifiedBadge
import app.theme.LocalAppColors
import app.time.DateFormats
import app.ui.UnreadBadge
import app.ui.components.AppCard

/**
 * A row of the thread list (the rows the decompiled list content calls by this name; their body
 * is not in the tree): the counterpart's avatar with an online dot, name and time of the last
 * message, its preview and the unread count. Unread threads show their name and preview in bold.
 */
@Composable
fun ThreadSummaryRow(summary: ThreadSummaryDto, onClick: () -> Unit) {
    // The name the chat gives a counterpart: its alias, unless anonymous or blank.
    val name = summary.counterpart?.takeUnless { it.isAnonymous }?.publicAlias?.takeUnless { it.isBlank() }
        ?: "Votre correspondant(e)"
    // Any value above 0 counts as unread; for example, 3 makes the name bold and the preview
    // SemiBold in the onSurface colour.
    val unread = summary.unreadCount.toInt()
    val colors = LocalAppColors.current
    AppCard(Modifier.clickable(onClick = onClick), PaddingValues(14.dp, 12.dp, 14.dp, 12.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Box {
                // No imageUrl is passed, so ChatComponents.InitialAvatar always takes its
                // initial-only branch here.
                InitialAvatar(name, size = 48.dp)
                if (summary.otherOnline) {
                    // The dot sits at the avatar's bottom-end corner, and the 2 dp ring in the
                    // surface colour sets it apart from the avatar.
                    Box(
                        Modifier.align(Alignment.BottomEnd).size(12.dp).border(2.dp, colors.surface, CircleShape)
                            .background(colors.success, CircleShape)
                    )
                }
            }
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The inner row's weight gives the name the width the time leaves free.
                    // Because the name uses fill = false, the verified badge follows a short name
                    // directly instead of being pushed to the far end.
                    Row(Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            name,
                            Modifier.weight(1f, fill = false),
                            color = MaterialTheme.colorScheme.onSurface,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = MaterialTheme.typography.titleSmall.copy(fontWeight = if (unread > 0) FontWeight.Bold else FontWeight.SemiBold),
                        )
                        if (summary.counterpart?.verifiedBadge == true) {
                            VerifiedBadge(compact = true)
                        }
                    }
                    // When there is no last-message time, no time text is drawn.
                    summary.lastMessageAt?.let {
                        Text(DateFormats.formatRelativeTime(it), color = colors.textMuted, style = MaterialTheme.typography.labelSmall)
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // A null or blank preview falls back to the placeholder text, which is still
                    // styled by the unread count.
                    Text(
                        summary.lastMessagePreview?.takeUnless { it.isBlank() } ?: "Aucun message pour le moment",
                        Modifier.weight(1f),
                        color = if (unread > 0) MaterialTheme.colorScheme.onSurface else colors.textSecondary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodySmall,
                        fontWeight = if (unread > 0) FontWeight.SemiBold else null,
                    )
                    // Receives the raw count, including 0; UnreadBadge decides what, if anything,
                    // it draws for that value.
                    UnreadBadge(unread)
                }
            }
        }
    }
}
