/*
 * Builds the Compose pieces for the notifications inbox and for shared media: a title header, a
 * video preview tile, a contact-request bottom sheet, a full-screen document pager dialog, a
 * notification card and the inbox screen itself. The inbox screen collects the view model's
 * notification list and its mark-all flag. It shows a full-screen loader while the list is null
 * and a paged list otherwise. A tapped item's url goes through parseRoute, and only a parsed route
 * reaches onOpenTarget. showItemsDialog clamps the start index and creates the pager state, which
 * ItemsPagerContent then pages through. showReferralSheet keeps the sheet's transient flags and
 * passes them into ReferralSheetContent inside AppModalSheet.
 */
package app.media

import app.ui.PasswordIcons
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.text.font.FontWeight
import app.data.model.NotificationDto
import app.notifications.NotificationsViewModel
import app.teaser.notificationItem
import app.notify.parseRoute
import app.time.DateFormats
import app.ui.ButtonSize
import app.ui.ButtonVariant
import app.ui.FullScreenLoading
import app.ui.PagedList
import app.ui.components.AppCard
import app.ui.components.EmptyState
import app.util.AppButton
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.icons.PlayIcon
import app.theme.AppTheme
import app.ui.LoadingIndicator as LoadingSpinner
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.browse.ContactRequestSheet as ReferralSheetContent
import app.browse.ContactRequestState
import app.browse.RequestBlocker
import app.data.model.Gender
import app.data.model.SharedValueDto
import app.ui.CloseButtonCache
import app.ui.RemoteImage
import app.ui.feedback.ObserveAccount as MessageHost
import app.ui.feedback.rememberAccountState as rememberMessageState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.notifications.mtCard

@Composable
fun showHeader(title: String, subtitle: String?) {
    // The title and subtitle are stacked 4dp apart; a null subtitle drops the second Text and
    // leaves only the title.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            title,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge,
        )
        if (subtitle != null) {
            Text(
                subtitle,
                color = AppTheme.colors.textSecondary,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
fun showVideoPreview(uri: String) {
    // The thumbnail state comes from rememberVideoThumbnail, so a change of uri gives a new state
    // to branch on below.
    val thumbnail = rememberVideoThumbnail(uri)
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        when (thumbnail) {
            is VideoThumbnailState.Ready -> Image(
                bitmap = thumbnail.bitmap.asImageBitmap(),
                contentDescription = "Aperçu de la vidéo",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            VideoThumbnailState.Loading -> {
                // No play badge while the thumbnail is still loading
                LoadingSpinner(null, 32, true)
                // Leaves the Box lambda early, so the play badge further down is skipped in this
                // state.
                return@Box
            }
            // A failed thumbnail draws nothing behind the badge, so the tile still shows the play
            // badge on an empty background.
            VideoThumbnailState.Failed -> Unit
        }
        // The badge is a 56dp circle of near-opaque black with a 26dp white play icon, centred
        // over the preview.
        Box(
            modifier = Modifier
                .size(56.dp)
                .clip(CircleShape)
                .background(Color.Black.copy(alpha = 0.9f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                PlayIcon,
                contentDescription = "Vidéo",
                modifier = Modifier.size(26.dp),
                tint = Color.White,
            )
        }
    }
}

/**
 * The contact request sheet of [targetName] (the deck's card or a fiche): [ReferralSheetContent]
 * shows the blocker [result] or what came of the request ([viewModel]), with the acceptance-token
 * offer ([sponsor]) and its states, kept while the sheet is shown; the token sheet ([MessageHost])
 * shows over it when tokens must be spent.
 */
@Composable
fun showReferralSheet(
    targetName: String,
    state: Gender,
    result: RequestBlocker?,
    viewModel: ContactRequestState?,
    onDismiss: () -> Unit,
    onSent: () -> Unit,
    onGoToFiche: () -> Unit,
    sponsor: suspend (String) -> Result<Unit>,
    ensureReferralCode: () -> Unit,
    isEnabled: Boolean,
    actionLabel: String = "Continuer à découvrir",
    onSubmit: (String) -> Unit,
) {
    // The scope and the flags below are remembered here, above the sheet content. They keep their
    // values across recompositions for as long as this composable stays in the composition.
    val scope = rememberCoroutineScope()
    val isSubmitting = remember { mutableStateOf(false) }
    val isSent = remember { mutableStateOf(false) }
    val showError = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val isLoadingCode = remember { mutableStateOf(false) }
    // The message state is created and observed outside AppModalSheet and also passed into the
    // sheet content, so both use the same instance.
    val messageState = rememberMessageState()
    MessageHost(messageState)
    AppModalSheet(onDismiss, null) {
        // ReferralSheetContent returns a ColumnScope lambda, and that lambda is invoked at once
        // with the sheet's own ColumnScope as this.
        ReferralSheetContent(
            viewModel,
            result,
            targetName,
            isEnabled,
            state,
            onSent,
            onDismiss,
            onGoToFiche,
            actionLabel,
            onSubmit,
            isSent,
            showError,
            errorMessage,
            isLoadingCode,
            ensureReferralCode,
            scope,
            sponsor,
            isSubmitting,
            messageState,
        )(this)
    }
}

@Composable
fun showItemsDialog(
    list: ArrayList<*>,
    index: Int,
    onDismiss: () -> Unit,
) {
    // An empty list shows nothing; without this return, coerceIn(0, -1) would throw because its
    // maximum is below its minimum.
    if (list.isEmpty()) return
    // Clamps an out-of-range index: with 3 items, index 7 becomes 2 and index -1 becomes 0.
    val safeIndex = index.coerceIn(0, list.size - 1)
    // The page count lambda reads list.size, so the pager has exactly one page per element.
    val pagerState = rememberPagerState(initialPage = safeIndex) { list.size }
    val scope = rememberCoroutineScope()
    // Turning off the platform default width lets the pager content fill the whole screen and not
    // a dialog-width box.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        ItemsPagerContent(pagerState, onDismiss, scope, list)
    }
}

@Composable
fun showTargetCard(
    target: NotificationDto,
    onOpen: () -> Unit,
) {
    // A notification counts as unseen only while seenAt is null; any value there renders it as
    // read.
    val isUnseen = target.seenAt == null
    // Counts as having a target only when url is set and parseRoute returns a non-null value.
    val hasTarget = target.url?.let { parseRoute(it) } != null
    // The whole card is clickable and calls onOpen whether or not hasTarget is true.
    AppCard(
        modifier = Modifier.clickable(onClick = onOpen),
        contentPadding = PaddingValues(14.dp, 12.dp, 14.dp, 12.dp),
    ) {
        mtCard(target, isUnseen, hasTarget)
    }
}

@Composable
fun showNotificationsScreen(
    viewModel: NotificationsViewModel,
    onBack: () -> Unit,
    onOpenTarget: (Any?) -> Unit,
) {
    // Both flows are collected as Compose state, so a new list or a change in the marking flag
    // recomposes this screen.
    val notifications by viewModel.notifications.collectAsState()
    val isMarkingAllSeen by viewModel.isMarkingAllSeen.collectAsState()
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(PasswordIcons.arrowBackIcon(), contentDescription = null)
            }
            Text(
                "Notifications",
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
            // The button shows its loading state from isMarkingAllSeen, and its click calls
            // viewModel.markAllSeen directly.
            AppButton(
                "Tout marquer comme lu",
                viewModel::markAllSeen,
                variant = ButtonVariant.GHOST,
                size = ButtonSize.SM,
                loading = isMarkingAllSeen,
            )
            Spacer(Modifier.width(4.dp))
        }
        HorizontalDivider(thickness = 1.dp, color = AppTheme.colors.divider)
        // The list is copied into a local val so the null check below smart-casts it for
        // PagedList.
        val value = notifications
        // A null list means nothing has loaded yet, which is different from an empty list; the
        // empty case falls through to PagedList and shows EmptyNotifications.
        if (value == null) {
            FullScreenLoading()
        } else {
            // Items are keyed by their id, and the padding is 16dp around a 12dp gap between
            // cards.
            PagedList(
                value,
                Modifier.fillMaxSize(),
                null,
                PaddingValues(16.dp),
                Arrangement.spacedBy(12.dp),
                { item -> item.id },
                null,
                { EmptyNotifications() },
                // A tap marks the notification read and opens its target, if it has one.
                notificationItem(viewModel) { item ->
                    val route = item.url?.let { parseRoute(it) }
                    // A missing url or an unparsable one opens nothing.
                    if (route != null) {
                        onOpenTarget(route.destination)
                    }
                },
            )
        }
    }
}

/** The empty inbox. */
@Composable
fun EmptyNotifications() {
    // The icon is read from lazyIcon17.value and cast to ImageVector; any other value type throws
    // here.
    EmptyState(
        "Aucune notification",
        Modifier.padding(top = 48.dp),
        "Vos notifications apparaîtront ici.",
        icon = { Icon(PasswordIcons.lazyIcon17.value as ImageVector, contentDescription = null) }
    )
}

/** The app's bottom sheet: [content] under the icon set's drag handle. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppModalSheet(onDismiss: () -> Unit, modifier: Modifier?, content: @Composable ColumnScope.() -> Unit) {
    // A null modifier falls back to the plain Modifier, and the drag handle is the cached block
    // from EndButtonCache.
    ModalBottomSheet(onDismiss, modifier ?: Modifier, dragHandle = app.ui.EndButtonCache.cachedBlock, content = content)
}

/**
 * The items dialog's pages: each shared document of [items] full size on black, swiped through
 * [pagerState]; a dot per page (a tap moves there in [scope]) and the close button ([onDismiss]).
 */
@Composable
fun ItemsPagerContent(pagerState: PagerState, onDismiss: () -> Unit, scope: CoroutineScope, items: List<*>) {
    // A 95% black backdrop fills the screen behind the pages, the dots and the close button.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.95f))) {
        HorizontalPager(pagerState, Modifier.fillMaxSize()) { page ->
            val document = items[page] as SharedValueDto
            // A null label is replaced by "Document" as the image description. The image is
            // fitted, not cropped, so the whole document stays visible.
            RemoteImage(document.fileUrl, document.label ?: "Document", Modifier.fillMaxSize(), ContentScale.Fit, 32.dp, true, "Document indisponible.")
        }
        Row(Modifier.align(Alignment.BottomCenter).padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // One dot is drawn per item, so the dot row grows with the list size.
            repeat(items.size) { page ->
                val shown = page == pagerState.currentPage
                Box(
                    Modifier.size(if (shown) 10.dp else 8.dp).clip(CircleShape)
                        .background(Color.White.copy(alpha = if (shown) 1f else 0.5f))
                        .clickable { scope.launch { pagerState.animateScrollToPage(page) } }
                )
            }
        }
        // The close button sits top-end on a translucent black circle and calls onDismiss.
        IconButton(
            onDismiss,
            Modifier.align(Alignment.TopEnd).padding(4.dp).clip(CircleShape).background(Color.Black.copy(alpha = 0.45f)),
            content = CloseButtonCache.cachedBlock,
        )
    }
}
