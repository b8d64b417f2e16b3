package app.connection2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.support.IxnoroUtils.VerifiedBadge
import app.ui.components.AppCard
import app.ui.StatusBadge as StatusChip
import app.ui.BannerStyle
import app.ui.ResolvedStatus
import app.ui.components.Dialogs.ConfirmDialog
import app.ui.profile.ErrorState as ErrorBlock
import app.ui.RemoteImage
import app.ui.UnreadBadge as CountBadge
import app.ui.LoadingIndicator
import kotlinx.coroutines.launch
import app.data.model.PublicProfileDto
import app.data.model.RequestDto2
import app.data.model.RequestStatus2
import app.screens.RequestTabsItem
import app.subscription.MyRespondEmptyContent
import app.util.ImageViewerDialog as PhotoViewer
import app.theme.LocalAppColors as LocalExtraColors
import app.ui.Banner
import java.util.Locale

/**
 * Width of the profile photo in the request card.
 */
val imageSize: Dp = 128.dp

/**
 * Renders the profile card for a request.
 */
@Composable
fun profileCard(
    profile: PublicProfileDto?,
    statusLabel: String,
    statusStyle: BannerStyle,
    onOpenFiche: (PublicProfileDto) -> Unit,
    modifier: Modifier = Modifier
) {
    if (profile == null) {
        Row(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = "Fiche indisponible",
                modifier = Modifier.weight(1f),
                color = LocalExtraColors.current.textMuted,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.width(12.dp))
            StatusChip(statusLabel, statusStyle, Modifier.wrapContentWidth())
        }
        return
    }
    Row(modifier = Modifier.fillMaxWidth()) {
        photoSection(profile, Modifier.width(imageSize))
        Spacer(Modifier.width(12.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = profile.publicAlias,
                    modifier = Modifier.weight(1f, fill = false),
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold)
                )
                if (profile.verifiedBadge) {
                    VerifiedBadge(Modifier.wrapContentWidth())
                }
            }
            StatusChip(statusLabel, statusStyle, Modifier.padding(top = 2.dp).wrapContentWidth())
            val summary = formatProfileSummary(profile.gender, profile.ageYears?.toInt(), profile.residenceCountryLabel)
            Text(
                text = summary,
                modifier = Modifier.padding(top = 2.dp),
                color = LocalExtraColors.current.textMuted,
                style = MaterialTheme.typography.bodySmall
            )
            val mainLine = listOfNotNull(
                profile.residenceCity?.takeIf { it.isNotBlank() },
                profile.professionText?.takeIf { it.isNotBlank() }
            ).joinToString(" \u00B7 ")
            if (mainLine.isNotBlank()) {
                Text(
                    text = mainLine,
                    color = LocalExtraColors.current.textMuted,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Row(
                modifier = Modifier
                    .padding(top = 2.dp)
                    .clickable(onClick = remember(onOpenFiche, profile) { { onOpenFiche(profile) } }),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Voir la fiche",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Medium)
                )
                Icon(
                    imageVector = chevronRightIcon(),
                    contentDescription = null,
                    modifier = modifier.size(14.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        }
    }
}

/**
 * Renders the photo section of a request.
 */
@Composable
fun photoSection(profile: PublicProfileDto, modifier: Modifier) {
    val alias = profile.publicAlias
    val initial = alias.trim().firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "?"
    val photo = photoUrl(profile)
    var showPhoto by remember(photo) { mutableStateOf(false) }
    if (showPhoto && photo != null) {
        PhotoViewer(photo, "Photo de $alias", { showPhoto = false })
    }
    var boxModifier = modifier
        .aspectRatio(0.8f)
        .clip(MaterialTheme.shapes.small)
        .background(Brush.linearGradient(listOf(PlaceholderGradientStart, PlaceholderGradientMid, PlaceholderGradientEnd)))
    // Only a published photo can be opened full screen
    if (photo != null) {
        boxModifier = boxModifier.clickable(onClick = remember { { showPhoto = true } })
    }
    Box(modifier = boxModifier) {
        if (photo != null) {
            RemoteImage(photo, "Photo de $alias", Modifier.matchParentSize(), ContentScale.Crop, 20.dp, true)
        } else {
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(56.dp)
                    .clip(CircleShape)
                    .border(1.dp, Color.White.copy(alpha = 0.4f), CircleShape)
                    .background(Color.White.copy(alpha = 0.15f), RectangleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = initial,
                    color = Color.White,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = TitleFontFamily
                )
            }
            Text(
                text = "Photo en cours de validation",
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.28f), RectangleShape)
                    .padding(horizontal = 6.dp, vertical = 5.dp),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

/**
 * Renders the token banner describing remaining match tokens.
 */
@Composable
fun tokenBanner(
    remaining: Int,
    bonus: Int,
    label: String,
    hasTokens: Boolean,
    usedTokens: Int,
    totalTokens: Int
) {
    val style = if (!hasTokens || (remaining > 0 || bonus > 0)) BannerStyle.BRAND else BannerStyle.WARNING
    val body = if (hasTokens) {
        buildString {
            if (remaining > 0) {
                append("Il vous reste $remaining token")
                if (remaining > 1) append("s")
                append(" de mise en relation $label \u2014 1 token par envoi, 1 par acceptation.")
            } else {
                append("Vous avez \u00e9puis\u00e9 vos tokens de mise en relation $label.")
            }
            if (bonus > 0) {
                append(" + $bonus token")
                if (bonus > 1) append("s")
                append(" bonus.")
            }
        }
    } else {
        "Envoyer et accepter une demande ne co\u00fbte aucun token en ce moment, sans limite de discussions."
    }
    Banner(
        title = if (hasTokens) "Vos tokens $label" else "Mises en relation gratuites",
        message = body,
        style = style
    )
}

/**
 * Renders one request card.
 */
@Composable
fun requestDetail(
    request: RequestDto2,
    isRecipient: Boolean,
    canRespond: Boolean,
    isPending: Boolean,
    isLoading: Boolean,
    error: ActionError?,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    onCancel: () -> Unit,
    onOpenTokens: () -> Unit,
    onOpenFiche: (PublicProfileDto) -> Unit,
    ralreTor: RalreTorState,
    onSponsor: (() -> Unit)? = null
) {
    val scope = rememberCoroutineScope()
    val isPendingStatus = request.status == RequestStatus2.PENDING
    val status = when (request.status) {
        RequestStatus2.PENDING -> ResolvedStatus("En attente", BannerStyle.WARNING)
        RequestStatus2.ACCEPTED -> ResolvedStatus("Accept\u00e9e", BannerStyle.SUCCESS)
        RequestStatus2.DECLINED -> ResolvedStatus("Refus\u00e9e", BannerStyle.ERROR)
        RequestStatus2.CANCELLED -> ResolvedStatus("Annul\u00e9e", BannerStyle.NEUTRAL)
        RequestStatus2.EXPIRED -> ResolvedStatus("Expir\u00e9e", BannerStyle.NEUTRAL)
        else -> ResolvedStatus("Inconnue", BannerStyle.NEUTRAL)
    }
    AppCard {
        profileCard(request.counterpart, status.label, status.tone, onOpenFiche)
        if (isPendingStatus) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (isRecipient) {
                    Button(
                        onClick = {
                            if (canRespond) onAccept() else scope.launch { ralreTor.show() }
                        },
                        enabled = !isPending && !isLoading
                    ) {
                        Text("Accepter")
                    }
                    OutlinedButton(onClick = onDecline, enabled = !isPending && !isLoading) {
                        Text("Refuser")
                    }
                } else {
                    OutlinedButton(onClick = onCancel, enabled = !isPending && !isLoading) {
                        Text("Annuler la demande")
                    }
                }
            }
            // A sent request not yet sponsored: its sender may offer the acceptance token (while
            // requests cost tokens).
            if (!isRecipient && !request.sponsoredByRequester && onSponsor != null) {
                OutlinedButton(onClick = onSponsor, enabled = !isPending && !isLoading) {
                    Text("Offrir le token d'acceptation")
                }
            }
        }
        // The refused action's message; a quota issue leads to the tokens.
        if (error != null) {
            Banner(
                title = "Action impossible",
                message = error.message,
                style = BannerStyle.ERROR,
                action = if (error.quotaIssue) {
                    { OutlinedButton(onClick = onOpenTokens) { Text("Obtenir des tokens") } }
                } else {
                    null
                }
            )
        }
    }
}

/**
 * Renders the list of requests for the matches screen.
 */
@Composable
fun requestsScreen(
    viewModel: MatchRequestsViewModel,
    onOpenDiscussion: (String) -> Unit,
    onOpenFiche: (String) -> Unit,
    onGoToMaFiche: () -> Unit,
    remainingTokens: Int,
    onBuyTokens: () -> Unit,
    bonusTokens: Int,
    onOpenSubscription: () -> Unit
) {
    val state by viewModel.state.collectAsState()
    val ralreTor = rememberTokenShopState()
    // Opens the discussion created by an accepted request
    LaunchedEffect(state.openDiscussionId) {
        val discussionId = state.openDiscussionId ?: return@LaunchedEffect
        onOpenDiscussion(discussionId)
        viewModel.onDiscussionOpened()
    }
    val selectedTab = rememberSaveable { mutableIntStateOf(0) }
    var declineTarget by remember { mutableStateOf<String?>(null) }
    var cancelTarget by remember { mutableStateOf<String?>(null) }
    TokenShopSheet(ralreTor)

    val declineId = declineTarget
    if (declineId != null) {
        ConfirmDialog(
            title = "Refuser la demande",
            text = "Refuser cette demande de mise en relation ? Cette d\u00e9cision est d\u00e9finitive.",
            onConfirm = {
                viewModel.decline(declineId)
                declineTarget = null
            },
            onDismiss = { declineTarget = null },
            confirmLabel = "Refuser",
            isDestructive = true,
            isLoading = state.processingId == declineId
        )
    }

    val cancelId = cancelTarget
    if (cancelId != null) {
        val request = state.sent.firstOrNull { it.id == cancelId }
        val offeredAcceptance = request != null && request.sponsoredByRequester
        val text = if (state.pricing?.requireTokensForMatchRequests ?: true) {
            buildString {
                append("Le token d\u00e9pens\u00e9 \u00e0 l'envoi n'est pas rembours\u00e9 : annuler ne vous le restitue pas.")
                if (offeredAcceptance) {
                    append(" Le token d'acceptation que vous avez offert est perdu lui aussi.")
                }
                append(" Vous pourrez lui adresser une nouvelle demande, qui co\u00fbtera un nouveau token.")
            }
        } else {
            "Cette demande sera d\u00e9finitivement retir\u00e9e. Vous pourrez lui en adresser une nouvelle si vous changez d'avis."
        }
        ConfirmDialog(
            title = "Annuler la demande ?",
            text = text,
            onConfirm = {
                viewModel.cancel(cancelId)
                cancelTarget = null
            },
            onDismiss = { cancelTarget = null },
            confirmLabel = "Annuler la demande",
            dismissLabel = "Conserver ma demande",
            isDestructive = true,
            isLoading = state.processingId == cancelId
        )
    }

    val listState = rememberLazyListState()
    ResetEffect("demandes") {
        listState.animateScrollToItem(0)
    }

    if (!(state.receivedLoaded && state.sentLoaded) && state.error == null) {
        LoadingIndicator()
    } else if (!(state.receivedLoaded && state.sentLoaded)) {
        ErrorBlock(message = state.error)
    } else {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item {
                app.filter.SectionItemContent(remainingTokens, onBuyTokens, bonusTokens, onOpenSubscription, 2).Content()
            }
            item {
                RequestTabsItem(selectedTab, viewModel.state.collectAsState())
            }
            val isReceivedTab = selectedTab.intValue == 0
            val requests = if (isReceivedTab) state.received else state.sent
            if (requests.isEmpty()) item { MyRespondEmptyContent(selectedTab) }
            items(requests, key = { it.id }) { request ->
                requestDetail(
                    request = request,
                    isRecipient = isReceivedTab,
                    canRespond = remainingTokens + bonusTokens > 0 || state.pricing?.requireTokensForMatchRequests == false,
                    isPending = state.processingId == request.id,
                    isLoading = state.processingId != null,
                    error = state.actionError?.takeIf { it.requestId == request.id },
                    onAccept = { viewModel.accept(request.id) },
                    onDecline = { declineTarget = request.id },
                    onCancel = { cancelTarget = request.id },
                    onOpenTokens = onBuyTokens,
                    onOpenFiche = { onOpenFiche(it.id) },
                    ralreTor = ralreTor,
                    onSponsor = if (state.pricing?.requireTokensForMatchRequests == false) null else {
                        { viewModel.sponsor(request.id) }
                    }
                )
            }
        }
    }
}

/**
 * Renders the tabs for received and sent requests.
 */
@Composable
fun requestTabs(
    tab: Int,
    count: Int,
    onSelect: (Int) -> Unit
) {
    Column {
        Row(modifier = Modifier.fillMaxWidth()) {
            tabItem("Re\u00e7ues", count, tab == 0, remember(onSelect) { { onSelect(0) } }, Modifier.weight(1f))
            tabItem("Envoy\u00e9es", 0, tab == 1, remember(onSelect) { { onSelect(1) } }, Modifier.weight(1f))
        }
        HorizontalDivider(thickness = 1.dp, color = LocalExtraColors.current.divider)
    }
}

/**
 * Renders one tab item.
 */
@Composable
fun tabItem(
    label: String,
    count: Int,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = Modifier
            .then(modifier)
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = label,
                color = if (selected) MaterialTheme.colorScheme.primary else LocalExtraColors.current.textMuted,
                style = MaterialTheme.typography.titleSmall.copy(
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium
                )
            )
            CountBadge(count)
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .background(if (selected) MaterialTheme.colorScheme.primary else Color.Transparent, RectangleShape)
        )
    }
}
