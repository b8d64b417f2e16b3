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

@Composable
fun showHeader(title: String, subtitle: String?) {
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
                // Leaves the Box early so the play badge is not drawn over the spinner; the
                // Unavailable branch still shows the badge.
                return@Box
            }
            VideoThumbnailState.Failed -> Unit
        }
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

@Composable
fun showTargetCard(
    target: NotificationDto,
    onOpen: () -> Unit,
) {
    val isUnseen = target.seenAt == null
    // Counts as having a target only when url is set and parseRoute returns a non-null value.
    val hasTarget = target.url?.let { parseRoute(it) } != null
    AppCard(
        modifier = Modifier.clickable(onClick = onOpen),
        contentPadding = PaddingValues(14.dp, 12.dp, 14.dp, 12.dp),
    ) {
        TargetCardContent(isUnseen, hasTarget, target)
    }
}

@Composable
fun showNotificationsScreen(
    viewModel: NotificationsViewModel,
    onBack: () -> Unit,
    onOpenTarget: (Any?) -> Unit,
) {
    val notifications by viewModel.notifications.collectAsState()
    val isMarkingAllSeen by viewModel.isMarkingAllSeen.collectAsState()
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(PasswordIcons.passwordIcon(), contentDescription = null)
            }
            Text(
                "Notifications",
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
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
        val value = notifications
        // null means the list has not arrived yet; an empty list goes to the PagedList, which
        // shows EmptyNotifications.
        if (value == null) {
            FullScreenLoading()
        } else {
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
                    if (route != null) {
                        onOpenTarget(route.destination)
                    }
                },
            )
        }
    }
}

/** The inside of a notification card: an unseen dot, title, body and age, and a chevron when it opens something. */
@Composable
fun TargetCardContent(isUnseen: Boolean, hasTarget: Boolean, target: NotificationDto) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        Box(
            Modifier.padding(top = 6.dp).size(8.dp).clip(CircleShape)
                .background(if (isUnseen) MaterialTheme.colorScheme.primary else Color.Transparent)
        )
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(
                target.title,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = if (isUnseen) FontWeight.SemiBold else FontWeight.Normal,
            )
            if (target.body.isNotBlank()) {
                Text(target.body, color = AppTheme.colors.textSecondary, style = MaterialTheme.typography.bodyMedium)
            }
            val time = if (target.createdAt > 0) target.createdAt else target.creationTime
            Text(DateFormats.formatRelativeTime(time), color = AppTheme.colors.textMuted, style = MaterialTheme.typography.labelSmall)
        }
        if (hasTarget) {
            Icon(
                PasswordIcons.trailingIcon(), contentDescription = null,
                tint = AppTheme.colors.textMuted
            )
        }
    }
}

/** The empty inbox. */
@Composable
fun EmptyNotifications() {
    EmptyState(
        "Aucune notification",
        Modifier.padding(top = 48.dp),
        "Vos notifications apparaîtront ici.",
        icon = { Icon(PasswordIcons.lazyIcon17.value as ImageVector, contentDescription = null) }
    )
}
