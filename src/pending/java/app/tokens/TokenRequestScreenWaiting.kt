package app.tokens

import E3.D_2
import T4.u_2
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.request.ui.CreditRequestsState
import app.data.model.AndroidVersionGateDto
import app.data.model.CreditRequestDto
import app.data.model.CreditRequestStatus
import app.data.model.ReferralStatsDto
import app.data.model.SubscriptionInfo
import app.navigation.ResetEffect
import app.match.ui.AcceptedStat
import app.match.ui.ProfileUiState
import app.match.ui.ProfileViewModel
import app.profile.clearCopiedFlag
import app.profile.profileSections
import app.request.findPendingRow
import app.request.ui.RequestListContent
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.ui.Palette
import app.ui.ResolvedStatus
import app.ui.components.ActivityChart
import app.ui.components.AppIcons
import app.ui.components.ChartCard
import app.match.ui.DonutSegment
import app.ui.components.FeedbackHost
import app.ui.components.FeedbackState
import app.ui.components.InfoCard
import app.ui.components.LoadingIndicator
import app.ui.components.PhotoView
import app.ui.components.ProfileHeaderContent
import app.ui.components.SegmentChart
import app.ui.components.ShareAppContent
import app.ui.components.ShareContent
import app.ui.components.StatTile
import app.ui.components.StatusBadge
import app.ui.components.SuccessChart
import app.ui.components.ThemedBanner
import app.ui.components.UsageChart
import app.ui.components.rememberFeedbackState
import app.update.UpdateRequirement
import app.update.checkUpdateRequirement
import app.util.ActionButton
import app.time.DateFormats
import e5.h_2
import kotlinx.coroutines.launch
import app.tokens.b_2
import app.tokens.i_2
import app.tokens.j_2
import app.tokens.m_2
import app.tokens.o_2
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import z6.q_2

@Composable
fun showErrorBanner(
    message: String?,
    title: String,
) {
    // A null message renders nothing, so callers can pass error state directly.
    if (message == null) return
    ThemedBanner(title = title, message = message, style = BannerStyle.ERROR)
}

@Composable
fun showIncomingRequest(
    state: CreditRequestsState,
    counterpartId: String?,
    counterpartName: String?,
    nowMs: Long,
    onAccept: (String) -> Unit,
    onDecline: (String) -> Unit,
    @Suppress("UNUSED_PARAMETER") ensureReferralCode: (String) -> Unit,
    @Suppress("UNUSED_PARAMETER") feedback: FeedbackState?,
) {
    // Nothing is drawn when no pending row for this counterpart is found among received requests.
    val request = findPendingRow(counterpartId, state.received) ?: return
    val scope = rememberCoroutineScope()
    // toInt truncates, and negative amounts show as 0. Amount 2 reads "2 tokens", while 1 and 0
    // read "token".
    val amount = request.amount.toInt().coerceAtLeast(0)
    // A request counts as awaiting only while it is pending and nowMs is before expiresAt. Expiry
    // follows the nowMs supplied, so this view changes only when the caller passes a newer time.
    val awaiting = request.status == CreditRequestStatus.PENDING && request.expiresAt > nowMs
    val accepting = state.acceptingId == request.id
    val declining = state.decliningId == request.id
    // While either accept or decline is in flight for this id, both buttons are disabled to
    // prevent a second submission.
    val busy = accepting || declining
    val unit = "token" + if (amount > 1) "s" else ""

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.medium)
            .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.08f), RectangleShape)
            .border(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.3f), MaterialTheme.shapes.medium)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = "On vous demande des tokens",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
        )
        showErrorBanner(state.actionError, "Action impossible")
        Text(
            text = "$counterpartName vous demande $amount $unit.",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
        )
        if (awaiting) {
            Text(
                text = "Accepter débitera $amount $unit de votre solde.",
                color = Palette.TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
            Text(
                text = "Expire le ${DateFormats.formatDateDefaultZone(request.expiresAt.toDouble())}",
                color = Palette.TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                ActionButton(
                    text = "Accepter",
                    onClick = { scope.launch { onAccept(request.id) } },
                    enabled = !busy,
                    size = ButtonSize.SM,
                    loading = accepting,
                )
                ActionButton(
                    text = "Refuser",
                    onClick = { onDecline(request.id) },
                    enabled = !busy,
                    style = ButtonStyle.GHOST,
                    size = ButtonSize.SM,
                    loading = declining,
                )
            }
        } else {
            Text(
                text = "Cette demande a expiré : vous n'avez plus à y répondre.",
                color = Palette.TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

@Composable
fun showOutgoingRequest(
    state: CreditRequestsState,
    counterpartId: String?,
    counterpartName: String?,
    nowMs: Long,
    onRequest: (Int) -> Unit,
    onCancel: (String) -> Unit,
    @Suppress("UNUSED_PARAMETER") ensureReferralCode: (String) -> Unit,
) {
    // rememberSaveable keeps the chosen amount across activity recreation. It starts at 1, the
    // lower bound of showCounter.
    val requestedAmount = rememberSaveable { mutableIntStateOf(1) }
    val pending = findPendingRow(counterpartId, state.sent)
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            text = "Demander des tokens",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
        )
        // While a pending row exists for this counterpart, the request form is hidden. It must be
        // cancelled before a new request can be sent.
        if (pending != null) {
            val amount = pending.amount.toInt().coerceAtLeast(0)
            Text(
                text = "Vous avez demandé $amount token${if (amount > 1) "s" else ""} à $counterpartName.",
                color = Palette.TextMuted,
                style = MaterialTheme.typography.bodyMedium,
            )
            showErrorBanner(state.cancelError, "Annulation impossible")
            val awaiting = pending.status == CreditRequestStatus.PENDING && pending.expiresAt > nowMs
            Text(
                text = if (awaiting) {
                    "En attente de sa réponse. Expire le ${
                        DateFormats.formatDateDefaultZone(
                            pending.expiresAt.toDouble()
                        )
                    }"
                } else {
                    "Cette demande a expiré. Retirez-la pour pouvoir en adresser une nouvelle à cette personne."
                },
                color = Palette.TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
            ActionButton(
                text = "Annuler ma demande",
                onClick = { onCancel(pending.id) },
                style = ButtonStyle.GHOST,
                size = ButtonSize.SM,
                loading = state.cancellingId == pending.id,
            )
        } else {
            Text(
                text = "Demandez des tokens à $counterpartName : la demande est gratuite, $counterpartName reste libre d'accepter ou non.",
                color = Palette.TextMuted,
                style = MaterialTheme.typography.bodySmall,
            )
            showErrorBanner(state.requestError, "Demande impossible")
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The counter is frozen while a request is being sent, so the amount shown matches
                // the one submitted.
                showCounter(requestedAmount.intValue, { requestedAmount.intValue = it }, !state.requesting)
                val grant = requestedAmount.intValue
                ActionButton(
                    text = "Demander $grant token${if (grant > 1) "s" else ""}",
                    onClick = { onRequest(requestedAmount.intValue) },
                    style = ButtonStyle.OUTLINE,
                    size = ButtonSize.SM,
                    loading = state.requesting,
                )
            }
        }
    }
}

@Composable
fun showCounter(value: Int, onChange: (Int) -> Unit, enabled: Boolean) {
    // The buttons are the only bounds: minus stops at 1 and plus at 10, so onChange only receives
    // values from 1 to 10.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ActionButton(
            text = "−",
            onClick = { onChange(value - 1) },
            enabled = enabled && value > 1,
            style = ButtonStyle.OUTLINE,
            size = ButtonSize.SM,
        )
        Text(
            text = value.toString(),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
        )
        ActionButton(
            text = "+",
            onClick = { onChange(value + 1) },
            enabled = enabled && value < 10,
            style = ButtonStyle.OUTLINE,
            size = ButtonSize.SM,
        )
    }
}
