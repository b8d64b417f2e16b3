/*
 * Draws the token requests card. showRequestsSection creates a coroutine scope and a snackbar
 * host, then wraps RequestListContent in an InfoCard, and RequestListContent calls showRequestItem
 * once per row. Each row derives a displayed status from the stored status and nowMs, then maps it
 * to a label and a badge tone. Below that it shows a date line, an optional link to the thread
 * and, last, whatever action buttons the caller passes in.
 */
package app.request.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.data.model.CreditRequestDto
import app.data.model.CreditRequestStatus
import app.theme.LocalAppColors
import app.time.DateFormats
import app.ui.BannerStyle
import app.ui.ResolvedStatus
import app.ui.StatusBadge
import app.ui.components.ComposeHelpers.InfoCard

// The token requests card of the packs screen and its rows, cut out of app/tokens/TokenRequestScreen.kt.

@Composable
fun showRequestsSection(
    state: CreditRequestsState,
    nowMs: Long,
    onAccept: (String) -> Unit,
    onDecline: (String) -> Unit,
    onCancel: (String) -> Unit,
    onOpenThread: (String) -> Unit,
    @Suppress("UNUSED_PARAMETER") ensureReferralCode: (String) -> Unit,
) {
    // The whole card, including the feedback host, is omitted when both lists are empty.
    if (state.received.isEmpty() && state.sent.isEmpty()) return
    // This scope is tied to the card's composition, so an accept launched through it is cancelled
    // if the card leaves the screen.
    val scope = rememberCoroutineScope()
    // The feedback state is remembered so its snackbar queue survives recomposition; its host is
    // placed above the card, not inside it.
    val feedback = rememberFeedbackState()
    FeedbackHost(feedback)
    InfoCard(
        title = "Demandes de tokens",
        body = "Les tokens qu'on vous demande dans vos discussions, et ceux que vous avez demandés.",
        contentPadding = PaddingValues(16.dp, 14.dp, 16.dp, 14.dp),
    ) {
        RequestListContent(
            requests = state,
            nowMs = nowMs,
            onOpenRequestThread = onOpenThread,
            scope = scope,
            feedback = feedback,
            onAcceptRequest = onAccept,
            onDeclineRequest = onDecline,
            onCancelRequest = onCancel,
        )
    }
}


/**
 * Draws one request row. personName has already been resolved by the caller, and a null actions
 * slot means no button row. For example, a pending request with expiresAt 1000 shown at nowMs 1000
 * reads "Expirée", because the test is <=.
 */
@Composable
fun showRequestItem(
    request: CreditRequestDto,
    nowMs: Long,
    personName: String,
    onOpenThread: (String) -> Unit,
    actions: (@Composable () -> Unit)?,
) {
    // A pending row past expiresAt is displayed as expired without changing the stored status.
    // This mirrors the awaiting test used in the request cards.
    val displayStatus = if (request.status == CreditRequestStatus.PENDING && request.expiresAt <= nowMs)
        CreditRequestStatus.EXPIRED else request.status

    // Any status not listed, including one added later, falls to the else branch and reads
    // "Inconnue" with a neutral badge.
    val statusInfo = when (displayStatus) {
        CreditRequestStatus.PENDING -> ResolvedStatus("En attente", BannerStyle.WARNING)
        CreditRequestStatus.ACCEPTED -> ResolvedStatus("Acceptée", BannerStyle.SUCCESS)
        CreditRequestStatus.DECLINED -> ResolvedStatus("Refusée", BannerStyle.ERROR)
        CreditRequestStatus.CANCELLED -> ResolvedStatus("Annulée", BannerStyle.NEUTRAL)
        CreditRequestStatus.EXPIRED -> ResolvedStatus("Expirée", BannerStyle.NEUTRAL)
        else -> ResolvedStatus("Inconnue", BannerStyle.NEUTRAL)
    }

    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the name all the leftover width, which keeps the status badge
            // pushed to the end of the row.
            Text(
                text = personName,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
            )
            StatusBadge(statusInfo.label, statusInfo.tone)
        }

        // Pending rows show their expiry. Others show decidedAt, or createdAt when no decision
        // time is set.
        val secondaryText = if (displayStatus == CreditRequestStatus.PENDING)
            "Expire le ${DateFormats.formatDateDefaultZone(request.expiresAt.toDouble())}"
        else
            DateFormats.formatDateDefaultZone((request.decidedAt ?: request.createdAt).toDouble())

        // The muted colour comes from LocalAppColors, the theme colours provided through
        // composition, not from MaterialTheme.
        Text(text = secondaryText, color = LocalAppColors.current.textMuted, style = MaterialTheme.typography.labelSmall)

        // Copying threadId into a local val lets it be smart-cast to non-null inside the click
        // lambda below.
        val threadId = request.threadId
        // The discussion link appears only for requests tied to a thread.
        if (threadId != null) {
            Text(
                text = "Ouvrir la discussion →",
                modifier = Modifier.clickable(onClick = { onOpenThread(threadId) }),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium),
            )
        }

        // The Row is emitted only when actions exist, so rows without buttons get no extra 6 dp
        // gap from the Column spacing.
        if (actions != null) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                actions()
            }
        }
    }
}

