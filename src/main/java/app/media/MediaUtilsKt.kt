/*
 * Composable pieces for a media gallery row and a notifications button. StackedThumbnails splits a
 * row into three equal slots and fills up to three of them with MediaThumbnail tiles, passing the
 * tapped index back to the caller. MediaThumbnail draws one of two things: a video preview driven
 * by the state from rememberVideoThumbnail, or a remote image. It then lays an optional "+N" scrim
 * over the tile. VideoBadge is the icon overlay used for videos. NotificationsButton is separate:
 * a pill-shaped bell with an UnreadBadge pinned to its corner. No state is kept here beyond the
 * remembered video-thumbnail state.
 */
package app.media

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.icons.NotificationBellIcon
import app.icons.videoIcon
import app.ui.CachePolicy as ImageCachePolicy
import app.ui.RemoteImage
import app.model.MediaTile
import app.theme.AppShapes
import app.theme.AppTheme
import app.ui.LoadingIndicator
import app.ui.UnreadBadge
import java.util.ArrayList

@Composable
fun StackedThumbnails(
    items: ArrayList<MediaTile>,
    onOpenAt: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // An empty list draws nothing at all, not even the row, so the caller gets no reserved space.
    if (items.isEmpty()) return
    // At most three tiles are drawn: 7 items give count 3, and 2 items give count 2.
    val count = items.size.coerceAtMost(3)
    // The third tile is covered by the "+N" overlay, so it counts as hidden too.
    val extra = items.size - 2
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The loop always runs over three slots, so each tile takes a third of the width even when
        // fewer items exist; empty slots become weighted Spacers.
        for (idx in 0 until 3) {
            if (idx < count) {
                // The overlay goes only on the third slot, and only when items lie beyond it. For
                // example, 5 items show tiles 0 and 1, and tile 2 reads "+3" (5 − 2). With exactly
                // 3 items every tile is visible, so there is no overlay and the possibly smaller
                // extra value is never shown.
                val showsExtra = idx == 2 && items.size > 3
                val item = items[idx]
                // idx is captured fresh in each iteration, so each tile's lambda reports its own
                // position in items.
                MediaThumbnail(item, if (showsExtra) extra else null, { onOpenAt(idx) }, Modifier.weight(1f))
            } else {
                Spacer(Modifier.weight(1f))
            }
        }
    }
}

@Composable
fun NotificationsButton(
    unreadCount: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The outer Box is not clipped, so the badge can hang past the pill's edge.
    Box(modifier = modifier) {
        val shape = AppShapes.pill
        // clip comes before background and clickable, so the fill and the press ripple stay inside
        // the pill shape. padding comes last, so the click target covers the padded area too.
        Box(
            modifier = Modifier
                .clip(shape)
                .border(1.dp, AppTheme.colors.outline, shape)
                .background(AppTheme.colors.surface)
                .clickable(onClick = onClick)
                .padding(horizontal = 10.dp, vertical = 7.dp),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = NotificationBellIcon,
                contentDescription = if (unreadCount > 0) "Notifications, $unreadCount non lues" else "Notifications",
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
        // The badge sits in the unclipped outer Box and is shifted 6dp right and 6dp up, so it
        // straddles the pill's top-right corner. Whether anything shows for a zero count is left
        // to UnreadBadge.
        UnreadBadge(
            count = unreadCount,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(x = 6.dp, y = (-6).dp)
        )
    }
}

/**
 * A square media thumbnail: videos show a loaded preview frame with a centered "video" badge,
 * images are loaded from [MediaTile.previewUrl]. An optional "+N" overlay covers the tile.
 * Tapping anywhere calls [onClick].
 */
@Composable
fun MediaThumbnail(
    item: MediaTile,
    extraCount: Int?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // aspectRatio(1f) makes the tile square at whatever width the caller's modifier allows, such
    // as a weighted slot. clip runs before background and border, so both follow the rounded
    // medium shape.
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .clip(MaterialTheme.shapes.medium)
            .background(Color.Black.copy(alpha = 0.85f))
            .border(1.dp, AppTheme.colors.outline, MaterialTheme.shapes.medium)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        val preview = item.previewUrl
        if (item.isVideo) {
            // Each video state gets its own display. Ready shows the cropped frame with the badge
            // drawn on top of it. Loading shows a small spinner styled for a dark background.
            // Failed still shows the badge, so the tile reads as a video.
            when (val state = rememberVideoThumbnail(preview)) {
                is VideoThumbnailState.Ready -> {
                    Image(
                        bitmap = state.bitmap.asImageBitmap(),
                        contentDescription = item.description ?: "Aper\u00e7u de la vid\u00e9o",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    VideoBadge()
                }
                VideoThumbnailState.Loading -> LoadingIndicator(size = 20, onDark = true)
                VideoThumbnailState.Failed -> VideoBadge()
            }
        } else if (preview != null) {
            // A non-video tile with a null previewUrl gets neither branch and shows only the dark
            // background.
            RemoteImage(
                url = preview,
                contentDescription = item.description ?: "M\u00e9dia de la galerie",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
                loaderSize = 20.dp,
                showLoader = true,
                placeholder = null,
                cachePolicy = ImageCachePolicy.NO_DISK
            )
        }

        // The scrim is emitted last inside the Box, so it is stacked above the image, the spinner
        // or the video badge.
        if (extraCount != null) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.55f)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "+$extraCount",
                    color = Color.White,
                    style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
                )
            }
        }
    }
}

/** Round white badge with a video icon, drawn over video thumbnails. */
@Composable
fun VideoBadge() {
    Box(
        modifier = Modifier
            .size(34.dp)
            .background(Color.White.copy(alpha = 0.9f), CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = videoIcon(),
            contentDescription = "Vid\u00e9o",
            modifier = Modifier.size(18.dp),
            tint = Color.Black
        )
    }
}
