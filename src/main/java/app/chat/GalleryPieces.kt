package app.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.auth.PaginationController
import app.convex.OfflineThreadRepository
import app.auth.PageResult
import app.data.model.AttachmentMetaDto
import app.data.model.DocumentType
import app.data.model.GalleryItemDto
import app.data.model.GalleryItemKind
import app.data.model.GalleryItemKind2
import app.data.model.MyGrantDto
import app.ui.CachePolicy
import app.ui.RemoteImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/*
 * The pieces the thread's gallery (ChatMediaKt's mediaList and grantLabel) calls, written from
 * those callers on the build's pagination and image pieces.
 */

/**
 * A gallery's pages on the build's PaginationController: the items so far, whether the first page
 * came, whether the last one did, and a load running.
 */
class PageLoader<T>(
    scope: CoroutineScope,
    pageSize: Int,
    @Suppress("UNUSED_PARAMETER") firstIndex: Int,
    fetch: (Map<String, Any?>) -> Flow<PageResult<T>>,
    initialCount: Int,
) {
    private val controller = PaginationController<T, T>(scope, pageSize, initialCount, fetch)
    val items: StateFlow<List<T>> = controller.resultsFlow
    val done: StateFlow<Boolean> = controller.doneFlow
    val refreshing: StateFlow<Boolean> = controller.loadingFlow
    val loaded: StateFlow<Boolean> = combine(controller.resultsFlow, controller.doneFlow, controller.cursorFlow) { items, done, outcome ->
        items.isNotEmpty() || done || outcome != null
    }.stateIn(scope, SharingStarted.Eagerly, false)

    fun loadMore() = controller.loadNextPage()
}

/** One page of the thread's media of [kind] (messageThreads:threadGallery). */
fun OfflineThreadRepository.listMedia(threadId: String, kind: GalleryItemKind, paging: Map<String, Any?>): Flow<PageResult<GalleryItemDto>> =
    convex.subscribe<PageResult<GalleryItemDto>>("messageThreads:threadGallery", mapOf("threadId" to threadId, "kind" to kind.value) + paging)
        .map { it.getOrThrow() }

// A gallery item under the gallery's names: its address and its file.
val GalleryItemDto.url: String? get() = attachmentUrl
val GalleryItemDto.file: AttachmentMetaDto get() = attachment
val AttachmentMetaDto.name: String? get() = fileName
val AttachmentMetaDto.size: Double get() = sizeBytes

// A grant under the label's names.
val MyGrantDto.mediaType: GalleryItemKind2? get() = kind
val MyGrantDto.field: DocumentType? get() = fieldKey

/** A media's title: its caption, else its kind. */
fun describe(kind: GalleryItemKind2, caption: String?): String =
    caption?.takeUnless { it.isBlank() } ?: if (kind == GalleryItemKind2.VIDEO) "Vidéo" else "Photo"

object FileSizes {
    fun format(bytes: Long): String = MediaLimits.formatSize(bytes)
}

/** A photo or video of a gallery: its address, caption, and whether it is a video. */
data class MediaItem(val url: String?, val caption: String?, val isVideo: Boolean)

/** A document of the gallery, opened by the device's viewer. */
fun openDocument(context: Context, item: GalleryItemDto) {
    val url = item.url ?: return
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
}

/** The gallery's photos and videos, three a row; a tap opens the one tapped. */
@Composable
fun MediaSection(items: List<MediaItem>, onOpen: (Int) -> Unit, modifier: Modifier?) {
    Column(modifier ?: Modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        items.chunked(3).forEachIndexed { row, chunk ->
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                chunk.forEachIndexed { column, item ->
                    val tile = Modifier.weight(1f).aspectRatio(1f).clip(androidx.compose.material3.MaterialTheme.shapes.small)
                        .clickable { onOpen(row * 3 + column) }
                    Box(tile.background(Color.Black), contentAlignment = Alignment.Center) {
                        if (item.isVideo) {
                            val frame = app.media.rememberVideoThumbnail(item.url)
                            if (frame is app.media.VideoThumbnailState.Ready) {
                                androidx.compose.foundation.Image(frame.bitmap.asImageBitmap(), "Vidéo", Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                            }
                            Box(Modifier.size(28.dp).background(Color.White.copy(alpha = 0.9f), CircleShape), contentAlignment = Alignment.Center) {
                                Icon(ChatIcons.play.value, "Lire la vidéo", Modifier.size(16.dp), tint = Color.Black)
                            }
                        } else {
                            RemoteImage(item.url, item.caption ?: "Photo", Modifier.fillMaxSize(), ContentScale.Crop, cachePolicy = CachePolicy.NO_DISK)
                        }
                    }
                }
                repeat(3 - chunk.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}
