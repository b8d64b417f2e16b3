/*
 * Builds the Compose pieces of a profile and token screen: a loading gate that swaps to a lazy
 * list of profile sections, a statistics block, version and referral cards, and cards for
 * receiving and sending token requests between two people. Most functions read a state object
 * passed in by the caller and report user actions back through lambdas rather than changing data
 * themselves. The request cards find the pending row for one counterpart in the received or sent
 * lists and pick a view from its status and expiry time. Error messages from that state are shown
 * through showErrorBanner, which draws nothing when the message is null.
 */
package app.tokens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.connection2.ResetEffect
import app.data.model.AndroidVersionGateDto
import app.match.profile.profileSections
import app.match.ui.ProfileHeaderContent
import app.match.ui.ProfileUiState
import app.match.ui.ProfileViewModel
import app.ui.components.MtCard
import app.util.ImageViewerDialog
import app.ui.LoadingIndicator
import app.data.model.ReferralStatsDto
import app.match.ui.ResetVisibleCoroutine as clearCopiedFlag
import app.match.ui.ShareAppContent
import app.match.ui.referralCardContent
import app.ui.components.ComposeHelpers.InfoCard
import app.connection2.chevronRightIcon
import app.match.ui.AcceptedStat
import app.match.ui.ActivityChart
import app.match.ui.ChartCard
import app.match.ui.Palette
import app.match.ui.SegmentChart
import app.match.ui.StatTile
import app.match.ui.TokenStats
import app.match.ui.TokenUsageSection
import app.match.ui.DonutSegment
import app.ui.BannerStyle
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import app.request.ui.CreditRequestsState
import app.data.model.CreditRequestStatus
import app.request.findPendingRow
import app.ui.ButtonSize
import app.ui.ButtonStyle
import app.request.ui.FeedbackState
import app.ui.Banner as ThemedBanner
import app.util.ActionButton
import app.time.DateFormats
import kotlinx.coroutines.launch
import app.ui.StatusBadge
import app.support.UpdatePolicy.upgradeLevel as checkUpdateRequirement
import app.update.UpgradeLevel as UpdateRequirement
import java.util.Locale

@Composable
fun showInfoRow(title: String, subtitle: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium),
            )
            Text(
                text = subtitle,
                color = Palette.TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // Decorative arrow, so it has no content description for accessibility services.
        Icon(
            imageVector = chevronRightIcon(),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Palette.TextMuted,
        )
    }
}

@Composable
fun showProfilePhoto(
    user: ProfileUiState,
    onClick: () -> Unit,
) {
    // Local flag for the full-screen viewer; it is also handed to ProfileHeaderContent, so the
    // viewer opens whenever either side sets it to true.
    val showPhoto = remember { mutableStateOf(false) }
    val photoUrl = user.myPhotoUrl

    // Both conditions are needed: with no photo URL the dialog never opens, even if the flag is
    // true.
    if (showPhoto.value && photoUrl != null) {
        ImageViewerDialog(
            url = photoUrl,
            title = "Ma photo de profil",
            onDismiss = { showPhoto.value = false },
        )
    }

    MtCard {
        ProfileHeaderContent(user = user, photoUrl = photoUrl, showPhoto = showPhoto, onClick = onClick)
    }
}

@Composable
fun showStatistics(
    state: TokenStats,
    fallbackName: String,
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Bottom,
        ) {
            Text(
                text = "Mes statistiques",
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = "Depuis la création de votre compte",
                color = Palette.TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        val received = state.received
        val sent = state.sent
        val threads = state.threads

        // The empty state is chosen on the sum of the three counters, so a user with 0 received, 0
        // sent and 0 threads sees the placeholder, while any single non-zero counter shows the
        // tiles and charts.
        if (received + sent + threads <= 0) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(MaterialTheme.shapes.medium)
                    .border(1.dp, Palette.Border.copy(alpha = 0.6f), MaterialTheme.shapes.medium)
                    .background(Palette.Surface, RectangleShape)
                    .padding(horizontal = 24.dp, vertical = 36.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "Vos statistiques apparaîtront ici",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    text = "Dès vos premières demandes et discussions, retrouvez ici votre popularité et vos performances.",
                    modifier = Modifier.fillMaxWidth(),
                    color = Palette.TextMuted,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // Leaves the Column lambda early so none of the tiles or charts below are composed in
            // the empty state.
            return@Column
        }

        // IntrinsicSize.Max together with fillMaxHeight on each tile gives both tiles in a row the
        // height of the taller one, even when only one of them has a hint line.
        Row(
            modifier = Modifier.height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            StatTile(
                value = received.toString(),
                label = "Reçues",
                modifier = Modifier.weight(1f).fillMaxHeight(),
                hint = "Votre popularité",
            )
            StatTile(
                value = sent.toString(),
                label = "Envoyées",
                modifier = Modifier.weight(1f).fillMaxHeight(),
            )
        }

        Row(
            modifier = Modifier.height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            StatTile(
                value = threads.toString(),
                label = "Discussions",
                modifier = Modifier.weight(1f).fillMaxHeight(),
            )
            StatTile(
                value = "${(state.rate * 100).toInt()}%",
                label = "Réussite",
                modifier = Modifier.weight(1f).fillMaxHeight(),
                hint = "Demandes acceptées",
            )
        }

        val pendingColor = Palette.Pending
        val acceptedColor = Palette.Accepted
        val declinedColor = Palette.Declined
        val otherColor = Palette.TextMuted
        val primary = MaterialTheme.colorScheme.primary
        val primaryFaded = MaterialTheme.colorScheme.primary.copy(alpha = 0.45f)
        // Fixed segment order and colours for the status chart: pending, accepted, declined, then
        // other.
        val segments = listOf(
            DonutSegment(pendingColor, state.pending, "En attente"),
            DonutSegment(acceptedColor, state.accepted, "Acceptées"),
            DonutSegment(declinedColor, state.declined, "Refusées"),
            DonutSegment(otherColor, state.other, "Autres"),
        )

        ChartCard("Demandes reçues par statut") {
            SegmentChart(segments)
        }

        ChartCard("Mon activité") {
            ActivityChart(state, primary, primaryFaded, acceptedColor)
        }

        ChartCard("Réussite de mes demandes") {
            AcceptedStat(state, primary)
        }

        // The token usage chart only appears when the stats say usage should be shown; the other
        // three charts always appear once there is activity.
        if (state.showUsage)
            ChartCard("Tokens utilisés (envois + acceptations)") {
                TokenUsageSection(state, acceptedColor, fallbackName)
            }
    }
}

@Composable
fun showUppercaseLabel(text: String) {
    // Locale.ROOT keeps the case mapping the same on every device language, so letters such as "i"
    // do not change under locale-specific rules.
    val displayUpper = text.uppercase(Locale.ROOT)
    Text(
        text = displayUpper,
        color = Palette.TextMuted,
        style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.SemiBold),
    )
}

@Composable
fun showVersionInfo(gate: AndroidVersionGateDto) {
    // Passes a fixed integer and the same hard-coded version name shown below to the update
    // policy; only an UpdateRequirement of NONE counts as up to date, and any other level gives
    // the warning style.
    val upToDate = checkUpdateRequirement(36, "0.14.3", gate) == UpdateRequirement.NONE
    val latestName: String = gate.latestVersionName
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "Version 0.14.3",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
            )
            Text(
                text = if (upToDate) "Dernière version : $latestName" else "Dernière version disponible : $latestName",
                color = Palette.TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        StatusBadge(
            if (upToDate) "À jour" else "Mise à jour disponible",
            if (upToDate) BannerStyle.SUCCESS else BannerStyle.WARNING,
        )
    }
}

@Composable
fun showShareSection(
    statsData: ReferralStatsDto?,
) {
    val context = LocalContext.current
    // Tracks whether the referral code or link was just copied, and is shared with the card
    // content.
    val copied = remember { mutableStateOf(false) }
    // The effect is keyed on the flag's value, so it restarts each time the flag changes and hands
    // the state to clearCopiedFlag.
    LaunchedEffect(copied.value) { clearCopiedFlag(copied) }
    val referralCode = statsData?.code

    // Generate the referral link URL
    val referralLink = referralCode?.let { "https://solvane.example/application?parrain=$it" }

    InfoCard(
        title = "Partager avec mes proches",
        body = "+2 tokens offerts (valables 2 semaines) quand le profil de la personne que vous avez parrainée est validé.",
    ) {
        // referralCardContent returns a composable lambda, so the trailing () is what actually
        // draws it inside the card.
        referralCardContent(
            code = referralCode,
            link = referralLink,
            context = context,
            stats = statsData,
            copied = copied,
        )()
    }
}

@Composable
fun showShareButton(onShareApp: () -> Unit) {
    InfoCard(
        title = "Partager l'application",
        body = "Faites découvrir Solvane à vos proches.",
    ) {
        ShareAppContent(onShare = onShareApp)
    }
}

@Composable
fun showTokenScreen(
    viewModel: ProfileViewModel,
    subscription: Any?,
    onGoToMaFiche: () -> Unit,
    onGoToCriteres: () -> Unit,
    onGoToFavoris: () -> Unit,
    onGoToAbonnement: () -> Unit,
    onGoToParametres: () -> Unit,
) {
    val uiState = viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The list state is created before the loading check, so the same scroll state survives a
    // switch between loading and loaded.
    val listState = rememberLazyListState()

    // The lambda passed to ResetEffect under the key "profil" scrolls the list back to its first
    // item with an animation.
    ResetEffect("profil") { listState.animateScrollToItem(0) }

    // While the profile is not loaded, only the loading indicator is drawn and the list is skipped
    // entirely.
    if (!uiState.value.profileLoaded) {
        LoadingIndicator()
        return
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Receives the State holder itself rather than its current value, so the sections read the
        // latest uiState as they compose.
        profileSections(
            subscription,
            onGoToAbonnement,
            uiState,
            viewModel,
            context,
            onGoToMaFiche,
            onGoToCriteres,
            onGoToFavoris,
            onGoToParametres,
        )
    }
}

@Composable
fun showErrorBanner(
    message: String?,
    title: String,
) {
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
    // Nothing is drawn when no pending row exists for this counterpart in the received list.
    val request = findPendingRow(counterpartId, state.received) ?: return
    val scope = rememberCoroutineScope()
    // Converts the amount to Int and clamps negatives to zero, so an amount of -3 is shown as 0.
    val amount = request.amount.toInt().coerceAtLeast(0)
    // A request can be answered only while its status is PENDING and its expiry is strictly after
    // nowMs; at expiresAt == nowMs it already counts as expired.
    val awaiting = request.status == CreditRequestStatus.PENDING && request.expiresAt > nowMs
    val accepting = state.acceptingId == request.id
    val declining = state.decliningId == request.id
    // While either action is in progress for this request, both buttons are disabled, but only the
    // button whose action is running shows its loading state.
    val busy = accepting || declining
    // Singular for 0 and 1, plural from 2 up: 1 gives "token", 3 gives "tokens".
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
            // The expiry in milliseconds is converted to Double for the date formatter, which
            // formats it in the default time zone.
            Text(
                text = "Expire le ${DateFormats.formatDateDefaultZone(request.expiresAt.toDouble())}",
                color = Palette.TextMuted,
                style = MaterialTheme.typography.labelSmall,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Accept runs onAccept inside a coroutine launched from this composable's scope,
                // while decline below calls onDecline directly.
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
            // Expired or non-pending requests show only this notice and no buttons.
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
    // The chosen amount starts at 1 and is kept across configuration changes by rememberSaveable.
    val requestedAmount = rememberSaveable { mutableIntStateOf(1) }
    // Looks in the sent list; a non-null result switches the card to the pending-request view.
    val pending = findPendingRow(counterpartId, state.sent)
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            text = "Demander des tokens",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold),
        )
        if (pending != null) {
            val amount = pending.amount.toInt().coerceAtLeast(0)
            Text(
                text = "Vous avez demandé $amount token${if (amount > 1) "s" else ""} à $counterpartName.",
                color = Palette.TextMuted,
                style = MaterialTheme.typography.bodyMedium,
            )
            showErrorBanner(state.cancelError, "Annulation impossible")
            // Same expiry rule as incoming requests: status PENDING and expiresAt strictly later
            // than nowMs.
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
            // The loading state shows only when this exact request id is the one being cancelled.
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
                // The counter is locked while a request is being sent; each change writes straight
                // into the saved amount.
                showCounter(requestedAmount.intValue, { requestedAmount.intValue = it }, !state.requesting)
                // Read again on each recomposition so the button label follows the counter, for
                // example "Demander 2 tokens" after one tap on plus.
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
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Minus is disabled at 1, so going from 2 down gives 1 and then the button turns off.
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
        // Plus is disabled at 10, so from 9 one tap gives 10 and the button turns off.
        ActionButton(
            text = "+",
            onClick = { onChange(value + 1) },
            enabled = enabled && value < 10,
            style = ButtonStyle.OUTLINE,
            size = ButtonSize.SM,
        )
    }
}
