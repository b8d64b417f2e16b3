/*
 * Builds the content lambdas that pagers and lazy lists call for each item: a profile carousel
 * page, a media viewer page and a notification row. Each factory captures its list or view model
 * and returns a composable lambda. The pager lambdas index the captured list directly, so every
 * page index must lie within that list. The media page reads the pager's current page during
 * composition, so a page switches between player and thumbnail when the current page changes.
 * Notification rows mark the item as read before passing the click on.
 */
package app.teaser

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import app.data.model.CarouselProfileDto
import app.data.model.NotificationDto
import app.gallery.MediaItem
import app.ui.CachePolicy as ImageCachePolicy
import app.media.VideoPlayer
import app.notifications.NotificationsViewModel
import app.media.showTargetCard as NotificationRow
import app.ui.components.VideoThumbnail
import app.ui.RemoteImage
import androidx.compose.ui.unit.dp
import app.ui.profile.ProfileTeaserCard as CarouselProfilePage

/** Page of the profile carousel. */
fun profileCarouselPage(
    items: List<CarouselProfileDto>,
    bumpProfileViews: () -> Unit,
): @Composable PagerScope.(Int) -> Unit = { page ->
    val carouselItem = items[page]
    CarouselProfilePage(carouselItem, bumpProfileViews, Modifier.fillMaxSize())
}

/** Page of the media viewer; a video only plays on the current page. */
fun mediaPage(
    items: List<MediaItem>,
    pagerState: PagerState,
): @Composable PagerScope.(Int) -> Unit = { page ->
    val media = items[page]
    val modifier = Modifier.fillMaxSize()
    Box(modifier, contentAlignment = Alignment.Center) {
        val url = media.url
        // A media item without a URL shows only a text placeholder, with no image, player or
        // thumbnail.
        if (url == null) {
            Text(
                "M\u00e9dia indisponible.",
                color = Color.White.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodyMedium,
            )
        } else {
            val isVideo = media.isVideo
            // Only the page the pager currently shows gets a live VideoPlayer; with page 2
            // current, a video on page 3 shows VideoThumbnail until the user swipes to it, when
            // the player takes its place.
            if (isVideo && page == pagerState.currentPage) {
                VideoPlayer(url)
            } else if (isVideo) {
                VideoThumbnail(url)
            } else {
                // A still image with no caption falls back to "Photo".
                RemoteImage(
                    media.url,
                    media.caption ?: "Photo",
                    modifier,
                    ContentScale.Crop,
                    32.dp,
                    true,
                    "M\u00e9dia indisponible.",
                    ImageCachePolicy.NO_DISK,
                )
            }
        }
    }
}

/** Row of the paginated notifications list. */
fun notificationItem(
    viewModel: NotificationsViewModel,
    onNotificationClick: (NotificationDto) -> Unit,
): @Composable LazyItemScope.(NotificationDto) -> Unit = { notification ->
    NotificationRow(notification, {
        // The read mark is requested before the click callback runs, so it happens even if the
        // callback leaves the screen.
        viewModel.markAsRead(notification)
        onNotificationClick(notification)
    })
}
