/*
 * The rest of ChatMediaKt.kt (moved as it was): the shared-values screen and dialogs and their
 * rows (the gallery is in ChatMediaKt.kt). They read ThreadViewModel members (galleryPagers, repository,
 * profileFields, grants, vault and shares flows, ...) and pieces (app.gallery, app.paging,
 * app.viewer, app.model.PhotoType/ThreadMediaDto, ...) that exist nowhere yet.
 */
package app.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.ralretor.AccountState
import app.gallery.MediaSection
import app.gallery.ShowItemsDialog
import app.image.RemoteImage
import app.media.describe
import app.media.fieldLabel
import app.media.openDocument
import app.media.rememberVideoThumbnail
import app.data.model.GalleryItemKind
import app.data.model.GalleryItemKind2
import app.data.model.GrantStatus
import app.data.model.MyGalleryItemDto
import app.data.model.MyGrantDto
import app.model.PhotoType
import app.data.model.SharedValueDto
import app.model.ThreadMediaDto
import app.paging.PageLoader
import app.theme.AppTheme
import app.thumbnail.CachePolicy
import app.thumbnail.ThumbnailState
import app.ui.button.AppButton
import app.ui.controls.MediaThumbnail
import app.ui.dialog.LoadingSpinner
import app.ui.dialog.ShowDialogFrame
import app.ui.feedback.ObserveAccount
import app.ui.feedback.ShowDialog
import app.ui.feedback.rememberAccountState
import app.ui.progress.LoadingIndicator
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.style.ButtonVariant
import app.viewer.MediaItem
import kotlinx.coroutines.launch

/** Ligne d'un média de la galerie : vignette, libellé, type et interrupteur d'accord. */
@Composable
fun mediaItem(
    f: MyGalleryItemDto,
    gate: MyGrantDto?,
    busy: Boolean,
    onToggle: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically) {
        // The 44dp black square keeps the thumbnail area a fixed size whether the media is loaded,
        // loading or failed.
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(MaterialTheme.shapes.extraSmall)
                .background(Color.Black.copy(alpha = 0.85f))
                .border(1.dp, AppTheme.colors.border, MaterialTheme.shapes.extraSmall),
            contentAlignment = Alignment.Center) {
            val kind = f.kind
            val caption = f.caption
            if (kind == GalleryItemKind2.VIDEO) {
                // For a video, the first frame comes from rememberVideoThumbnail keyed on the URL.
                // When loaded, the frame fills the square with a small play icon on top. While
                // loading, a spinner shows. On failure, only the play icon is drawn.
                when (val videoFrame = rememberVideoThumbnail(f.url)) {
                    is ThumbnailState.Loaded -> {
                        Image(bitmap = videoFrame.bitmap.asImageBitmap(), contentDescription = "Aper\u00e7u de la vid\u00e9o", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                        Icon(playIcon, "Vid\u00e9o", Modifier.size(16.dp), tint = Color.White)
                    }
                    ThumbnailState.Loading -> LoadingSpinner(size = 14.dp, light = true)
                    ThumbnailState.Failed -> Icon(playIcon, "Vid\u00e9o", Modifier.size(16.dp), tint = Color.White)
                }
            } else {
                // Non-video items load as a remote image with CachePolicy.NO_DISK. The caption is
                // the content description, with "Photo de galerie" used when it is null.
                RemoteImage(f.url, caption ?: "Photo de galerie", Modifier.fillMaxSize(), ContentScale.Crop, 14.dp, true, null, CachePolicy.NO_DISK)
            }
        }
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            // describe builds the title from kind and caption, kept to one line with an ellipsis.
            Text(
                text = describe(f.kind, f.caption),
                color = MaterialTheme.colorScheme.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium))
            // Every kind other than VIDEO is labelled "Photo".
            Text(
                text = if (f.kind == GalleryItemKind2.VIDEO) "Vid\u00e9o" else "Photo",
                color = AppTheme.colors.textMuted,
                style = MaterialTheme.typography.bodySmall)
        }
        Spacer(Modifier.width(10.dp))
        // The switch is on whenever a grant object is passed, whatever its status, so the caller
        // chooses which grants count. It is disabled while busy, and onToggle receives the new
        // position.
        MediaThumbnail(gate != null, onToggle, enabled = !busy)
    }
}

/**
 * Dialogue d'offre, avec la visionneuse des médias ouverts depuis son
 * contenu.
 */
@Composable
fun offerDialog(viewModel: ThreadViewModel, onDismiss: () -> Unit) {
    // Saved across configuration changes and handed to OfferDialogBody, which decides what it
    // means.
    val confirming = rememberSaveable { mutableStateOf(false) }
    // Holds the list and start index for the media viewer. Unlike confirming, it uses plain
    // remember, so an open viewer is not restored after a configuration change.
    val loaded = remember { mutableStateOf<Pair<List<ThreadMediaDto>, Int>?>(null) }
    // While set, the viewer is shown over the same media, and closing it resets the state to null.
    loaded.value?.let { data ->
        val thumbs = data.first.map { MediaItem(it.url, null, it.kind == GalleryItemKind.VIDEO) }
        ShowItemsDialog(thumbs, data.second, { loaded.value = null })
    }
    // The body gets both state holders, so it can open the viewer by setting loaded.
    ShowDialogFrame(onDismiss, null) { OfferDialogBody(viewModel, confirming, loaded) }
}

/**
 * Dialogue des médias et champs partagés. Les pièces d'identité sont
 * exclues des champs, et seuls les accords actifs sont retenus, indexés par
 * clé.
 */
@Composable
fun sharedMediaDialog(viewModel: ThreadViewModel, onDismiss: () -> Unit, target: AccountState) {
    val scope = rememberCoroutineScope()
    // Only profileFields and grants are unwrapped here, because they feed the filters below. The
    // other flows are passed as State objects for SharedBody to read.
    val convPage by viewModel.profileFields.collectAsState()
    val convState = viewModel.convFlow.collectAsState()
    val convIds = viewModel.convIds.collectAsState()
    val convLoad = viewModel.convLoadMore.collectAsState()
    val grants by viewModel.grants.collectAsState()
    val vaultPage = viewModel.vaultFlow.collectAsState()
    val vaultRefreshing = viewModel.vaultRefreshing.collectAsState()
    val me = viewModel.vaultDone.collectAsState()
    val vaultLoading = viewModel.vaultLoadMore.collectAsState()
    val inflight = viewModel.inflight.collectAsState()
    // Non-active grants are dropped first. associateBy keeps the last entry for a key, so with two
    // active grants under one key, the later one in the list wins.
    val gates = grants.filter { it.status == GrantStatus.ACTIVE }.associateBy { it.key }
    // Recomputed on every recomposition from the current profile fields.
    val documents = convPage.filter { it.kind != PhotoType.ID_DOCUMENT }
    ShowDialogFrame(onDismiss, null) {
        SharedBody(documents, me, vaultLoading, viewModel, convState, convLoad, convIds, gates, scope, target, inflight, vaultPage, vaultRefreshing, onDismiss)
    }
}

/** Une miniature de la grille « partagés » : image + légende, tap pour ouvrir. */
@Composable
fun sharedItem(f: SharedValueDto, onOpen: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        val kind = f.kind
        // A var, so it can be normalised after the thumbnail has used it.
        var caption = f.caption
        // Videos get a fixed 180×110 tile, while images get a 120dp square. Both open on tap.
        if (kind == GalleryItemKind2.VIDEO) {
            val frame = rememberVideoThumbnail(f.fileUrl)
            Box(
                modifier = Modifier
                    .width(180.dp)
                    .height(110.dp)
                    .clip(MaterialTheme.shapes.small)
                    .background(Color.Black)
                    .border(1.dp, AppTheme.colors.border, MaterialTheme.shapes.small)
                    .clickable(onClick = onOpen),
                contentAlignment = Alignment.Center) {
                // The decoded frame is drawn only once loaded, and the play badge sits on top of
                // it.
                if (frame is ThumbnailState.Loaded) {
                    Image(bitmap = frame.bitmap.asImageBitmap(), contentDescription = "Aper\u00e7u de la vid\u00e9o", modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                }
                // Loading shows a spinner in place of the badge. Both Loaded and Failed show the
                // play badge.
                if (frame is ThumbnailState.Loading) {
                    LoadingSpinner(size = 20.dp, light = true)
                } else {
                    Box(
                        modifier = Modifier.size(36.dp).background(Color.White.copy(alpha = 0.9f), CircleShape),
                        contentAlignment = Alignment.Center) {
                        Icon(playIcon, "Lire la vid\u00e9o", Modifier.size(18.dp), tint = Color.Black)
                    }
                }
            }
        } else {
            // Only a null caption is replaced by "Photo partagée" here. A blank caption is passed
            // through as the description.
            RemoteImage(
                f.fileUrl,
                caption ?: "Photo partag\u00e9e",
                Modifier
                    .size(120.dp)
                    .clip(MaterialTheme.shapes.small)
                    .border(1.dp, AppTheme.colors.border, MaterialTheme.shapes.small)
                    .clickable(onClick = onOpen),
                ContentScale.Crop,
                20.dp,
                errorText = "Photo indisponible",
                cachePolicy = CachePolicy.NO_DISK)
        }
        // A null or whitespace-only caption (for example "  ") becomes null, so no caption line is
        // drawn under the tile.
        if (caption == null || caption.isBlank()) {
            caption = null
        }
        if (caption != null) {
            Text(text = caption, color = AppTheme.colors.textMuted, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * Écran des médias et champs partagés du fil. Quand [openThread] désigne un
 * élément partagé, celui-ci est ouvert dans la visionneuse ; quand il
 * désigne un accord, l'accord actif correspondant est transmis au contenu.
 */
@Composable
fun sharedScreen(
    viewModel: ThreadViewModel,
    standalone: Boolean,
    onDismiss: () -> Unit,
    openThread: MemberTarget?)
    {
    val context = LocalContext.current
    val target = rememberAccountState()
    val scope = rememberCoroutineScope()
    val profile = viewModel.threadInfo.collectAsState()
    val sharesLoaded = viewModel.sharesLoaded.collectAsState()
    val sharedValues = viewModel.sharedValues.collectAsState()
    val grants = viewModel.grants.collectAsState()
    val vaultRefreshing = viewModel.vaultRefreshing.collectAsState()
    val me = viewModel.vaultDone.collectAsState()
    val vaultLoading = viewModel.vaultLoadMore.collectAsState()
    val inflight = viewModel.inflight.collectAsState()
    val partnerProfile = viewModel.partnerProfile.collectAsState()
    val notes = viewModel.sharedValuesNotes.collectAsState()
    val lastSync = viewModel.drain.collectAsState()
    val sharedError = viewModel.sharedError.collectAsState()
    val grantError = viewModel.grantError.collectAsState()
    val sharedViewer = viewModel.sharedViewer.collectAsState()
    val sharedInflight = viewModel.sharedInflight.collectAsState()
    val shares = viewModel.sharesFlow.state.collectAsState()
    // Captured once on first composition and passed to the body unchanged.
    val openedAt = remember { System.currentTimeMillis() }
    val showFields = rememberSaveable { mutableStateOf(false) }
    val info = profile.value
    // Before threadInfo loads, the name is "Ce membre". Once loaded, a missing thread or title
    // gives "Discussion".
    val other = if (info != null) info.thread?.title ?: "Discussion" else "Ce membre"
    ObserveAccount(target)
    // The fields dialog opens only when requested and after sharesLoaded holds a value.
    if (showFields.value && sharesLoaded.value != null) {
        sharedMediaDialog(viewModel, { showFields.value = false }, target)
    }
    // Only entries with both a kind and a file URL are kept. Viewer indexes refer to this filtered
    // list, not to sharedValues.
    val shared = sharedValues.value.filter {
        it.kind != null && it.fileUrl != null
    }
    val viewerIndex = remember { mutableStateOf<Int?>(null) }
    // If the list becomes empty while the viewer is open, the effect clears the index and the
    // viewer closes.
    viewerIndex.value?.let { index ->
        if (shared.isEmpty()) {
            LaunchedEffect(Unit) { viewerIndex.value = null }
        } else {
            ShowItemsDialog(
                shared.map {
                    MediaItem(it.fileUrl, it.caption, it.kind == GalleryItemKind2.VIDEO)
                },
                index,
                { viewerIndex.value = null })
        }
    }
    // Élément partagé visé : d'abord par clé, sinon par champ, seulement s'il est unique.
    val sharedId: String? = if (openThread != null) {
        // Lookup runs on the unfiltered sharedValues. The id is later searched in the filtered
        // list, so a match without a file never opens the viewer.
        val values = sharedValues.value
        var index = -1
        // For a grant target, index stays -1 and sharedId ends up null.
        if (!openThread.isGrant) {
            val key = openThread.key
            // A key matching exactly one value wins. Zero or several key matches fall back to
            // field, for example two values sharing the key but only one with the target field. If
            // the field is not unique either, the result is -1.
            val byKey = if (key != null) values.withIndex().filter { it.value.key == key } else emptyList()
            index = if (byKey.size == 1) {
                byKey.single().index
            } else {
                val byField = values.withIndex().filter { it.value.field == openThread.field }
                if (byField.size == 1) byField.single().index else -1
            }
        }
        // getOrNull(-1) returns null, so no match gives a null id.
        values.getOrNull(index)?.id
    } else {
        null
    }
    // A grant target resolves to the first active grant with the same key. A target without a key
    // gives null.
    val grantId: String? = if (openThread != null && openThread.isGrant) {
        val key = openThread.key
        if (key != null) {
            grants.value.firstOrNull { it.status == GrantStatus.ACTIVE && it.key == key }?.id
        } else {
            null
        }
    } else {
        null
    }
    val scrollState = rememberScrollState()
    // containerTop is filled in by the body. targetTop and scrolled are keyed on openThread, so a
    // new target resets them and allows a fresh scroll.
    val containerTop = remember { mutableStateOf<Float?>(null) }
    val targetTop = remember(openThread) { mutableStateOf<Float?>(null) }
    val scrolled = remember(openThread) { mutableStateOf(false) }
    // Reruns whenever either position changes and scrolls to their difference. For example, a
    // target at y=900 in a container at y=200 scrolls to 700.
    LaunchedEffect(targetTop.value, containerTop.value) {
        val top = targetTop.value
        val container = containerTop.value
        if (!scrolled.value && top != null && container != null) {
            scrollState.animateScrollTo((top - container).toInt())
            // Set only after the animation finishes. If a position change restarts the effect
            // mid-scroll, the old run is cancelled before the flag is set, and the new run tries
            // again.
            scrolled.value = true
        }
    }
    // Keyed on openThread, so the viewer opens automatically at most once per target. Closing it
    // does not reopen it when shared.size changes later.
    val opened = remember(openThread) { mutableStateOf(false) }
    // shared.size is a key, so the lookup retries when values arrive after the target. A target
    // missing from the filtered list never opens the viewer.
    LaunchedEffect(openThread, sharedId, shared.size) {
        if (openThread == null || sharedId == null || opened.value) return@LaunchedEffect
        val index = shared.indexOfFirst { it.id == sharedId }
        if (index >= 0) {
            opened.value = true
            viewerIndex.value = index
        }
    }
    ShowDialogFrame(onDismiss, null) {
        // All collected states and local holders go to the body, which does the drawing and writes
        // containerTop, targetTop, viewerIndex and showFields.
        SharedScreenBody(scrollState, containerTop, standalone, other, openedAt, viewModel, target, sharesLoaded, me, vaultLoading, partnerProfile, sharedError, shares, profile, sharedValues, sharedId, targetTop, shared, context, viewerIndex, notes, inflight, scope, lastSync, showFields, grants, grantId, vaultRefreshing, grantError, sharedViewer, sharedInflight)
    }
}
