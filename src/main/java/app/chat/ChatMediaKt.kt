/*
 * Compose pieces for a chat thread: the token gift counter, the thread's media gallery by kind
 * (pages of messageThreads:threadGallery), and the grants' labels. (The shared-values screen and
 * dialogs wait in src/pending, ChatMediaWaiting.kt.)
 */
package app.chat

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.viewModelScope
import app.data.model.GalleryItemKind
import app.data.model.MyGrantDto
import app.data.model.PhotoType
import app.data.model.GalleryItemDto as ThreadMediaDto
import app.ui.LoadingIndicator
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ralretor.AccountState
import app.theme.AppTheme
import app.ui.BannerStyle
import app.ui.ButtonSize
import app.ui.ButtonVariant
import app.ui.Banner as ShowDialog
import app.util.AppButton
import kotlinx.coroutines.launch

/**
 * Section « Offrir des tokens » : compteur de 1 à 10 (`−` / `+`), messages
 * d'erreur ou de succès, et bouton d'envoi.
 */
@Composable
fun tokenOfferSection(member: String, sending: Boolean, error: String?, gifted: Int?, onGiftTokens: (Int) -> Unit, target: AccountState) {
    // rememberSaveable keeps the count across configuration changes. The enabled flags on − and +
    // keep it within 1..10, since only those buttons change it.
    var qty by rememberSaveable { mutableIntStateOf(1) }
    // Scope tied to this composition, so a gift call launched here is cancelled if the section
    // leaves composition.
    val scope = rememberCoroutineScope()
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            text = "Offrir des tokens",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.SemiBold))
        Text(
            text = "Offrez de 1 \u00e0 10 tokens \u00e0 $member \u2014 ils seront pr\u00e9lev\u00e9s sur votre solde et utilisables imm\u00e9diatement.",
            color = AppTheme.colors.textMuted,
            style = MaterialTheme.typography.bodySmall)
        // The caller controls error and gifted separately, so the failure and success banners can
        // both show at once.
        if (error != null) {
            ShowDialog("Envoi impossible", message = error, style = BannerStyle.ERROR)
        }
        if (gifted != null) {
            // Both words take an s only when gifted > 1. For example, 1 gives "1 token offert" and
            // 3 gives "3 tokens offerts".
            ShowDialog("Tokens offerts \ud83c\udf81", message = "$gifted token${if (gifted > 1) "s" else ""} offert${if (gifted > 1) "s" else ""} \u00e0 $member.", style = BannerStyle.SUCCESS)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Disabled while sending or at 1. From 2, one tap gives 1 and the button turns itself
            // off.
            AppButton("\u2212", { qty-- }, enabled = !sending && qty > 1, variant = ButtonVariant.OUTLINE, size = ButtonSize.SM)
            Text(
                text = qty.toString(),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold))
            // Mirrors the − button at the top end: from 9, one tap gives 10 and + is disabled.
            AppButton("+", { qty++ }, enabled = !sending && qty < 10, variant = ButtonVariant.OUTLINE, size = ButtonSize.SM)
            Spacer(Modifier.weight(1f))
            // Sends the count as it is at tap time. The sending flag only drives the loading look
            // here.
            AppButton("Offrir", {
                scope.launch { onGiftTokens(qty) }
            }, size = ButtonSize.SM, loading = sending)
        }
    }
}

/**
 * Immutable package-level list of four PhotoType values, in this order.
 */
val defaultKinds: List<PhotoType> = listOf(PhotoType.REAL_NAME, PhotoType.PHONE, PhotoType.WHATSAPP, PhotoType.PHOTO)

/**
 * Galerie d'un type de média du fil, chargée page par page. Les documents
 * s'affichent en liste, les photos et vidéos en grille.
 */
@Composable
fun mediaList(
    viewModel: ThreadViewModel,
    kind: GalleryItemKind,
    onOpen: (List<ThreadMediaDto>, Int) -> Unit)
 {
    val ctx = LocalContext.current
    // remember(kind) caches the lookup per kind for this composition. getOrPut creates a
    // PageLoader the first time a kind is shown, and later compositions reuse it with the pages it
    // already fetched. The loader runs in viewModelScope, so its requests outlive this composable.
    // Each page is fetched through repository.listMedia for this thread and kind, given a cursor.
    val flow = remember(kind) {
        viewModel.galleryPagers.getOrPut(kind) {
            val scope = viewModel.viewModelScope
            val repository = viewModel.repository
            val threadId = viewModel.threadId
            PageLoader(scope, 12, 0, { cursor -> repository.listMedia(threadId, kind, cursor) }, 12)
        }
    }
    // Each of the four loader flows is collected separately, so a change in any one recomposes
    // this gallery.
    val items by flow.items.collectAsState()
    val loaded by flow.loaded.collectAsState()
    val done by flow.done.collectAsState()
    val refreshing by flow.refreshing.collectAsState()
    // Until the first page arrives, a fixed 140dp box holds a spinner. The early return keeps the
    // empty message and the load-more button from showing.
    if (!loaded) {
        Box(Modifier.fillMaxWidth().height(140.dp)) {
            LoadingIndicator()
        }
        return
    }
    // Empty after loading: the message depends on kind, and any kind other than VIDEO or DOCUMENT
    // gets the photo wording. No load-more button is shown in this case.
    if (items.isEmpty()) {
        Text(
            text = when (kind) {
                GalleryItemKind.VIDEO -> "Aucune vid\u00e9o pour l'instant."
                GalleryItemKind.DOCUMENT -> "Aucun document pour l'instant."
                else -> "Aucune photo pour l'instant."
            },
            modifier = Modifier.padding(vertical = 24.dp),
            color = AppTheme.colors.textMuted,
            style = MaterialTheme.typography.bodyMedium)
        return
    }
    // Documents are drawn as tappable rows instead of the grid. A tap hands the item and the
    // current Context to openDocument.
    if (kind == GalleryItemKind.DOCUMENT) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            for (doc in items) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(MaterialTheme.shapes.small)
                        .border(1.dp, AppTheme.colors.border, MaterialTheme.shapes.small)
                        .clickable { openDocument(ctx, doc) }
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Text("\ud83d\udcc4", style = MaterialTheme.typography.titleMedium)
                    Column(Modifier.weight(1f)) {
                        // A null file name falls back to "Document", and long names are cut to one
                        // line with an ellipsis.
                        Text(
                            text = doc.file.name ?: "Document",
                            color = MaterialTheme.colorScheme.onSurface,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodyMedium)
                        // The size is converted to Long before FileSizes.format turns it into
                        // text.
                        Text(
                            text = FileSizes.format(doc.file.size.toLong()),
                            color = AppTheme.colors.textMuted,
                            style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
            // The load-more button sits in the same column, after the last document row.
            chargeButton(done, refreshing) { flow.loadMore() }
        }
        return
    }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Each photo or video becomes a MediaItem with its URL, no caption and a video flag. A
        // tapped index goes to onOpen along with the full item list, so the viewer indexes the
        // same list the grid shows.
        MediaSection(items.map {
            MediaItem(it.url, null, it.kind == GalleryItemKind.VIDEO)
        }, { index -> onOpen(items, index) }, null)
        chargeButton(done, refreshing) { flow.loadMore() }
    }
}

/**
 * Bouton « Charger plus » d'une galerie — masqué une fois la collection
 * épuisée, sauf pendant un chargement ; affiche l'état de chargement quand
 * une requête est en cours.
 */
@Composable
fun chargeButton(done: Boolean, refreshing: Boolean, onLoadMore: () -> Unit) {
    // done=false shows the button. done=true while refreshing still shows it, in its loading
    // state. Only done=true and not refreshing hides it.
    if (done && !refreshing) return
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        horizontalArrangement = Arrangement.Center) {
        AppButton("Charger plus", onLoadMore, variant = ButtonVariant.GHOST, size = ButtonSize.SM, loading = refreshing)
    }
}

/** Encadre l'élément mis en avant et remonte sa position verticale. */
@Composable
fun Modifier.highlightWhen(active: Boolean, onTop: (Float) -> Unit): Modifier {
    // When inactive, the receiver is returned unchanged, with no position callback and no styling.
    if (!active) return this
    // onGloballyPositioned comes first in the chain, so the reported y is the element's outer
    // position before padding. It fires on every layout pass.
    return this
        .onGloballyPositioned { onTop(it.positionInRoot().y) }
        .clip(MaterialTheme.shapes.small)
        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.08f))
        .border(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.3f), MaterialTheme.shapes.small)
        .padding(8.dp)
}

/** Libellé d'un accord : média, sinon libellé saisi, sinon nom du champ. */
fun grantLabel(grant: MyGrantDto): String {
    // A media type takes priority: describe is used and the label is ignored.
    val mediaType = grant.mediaType
    if (mediaType != null) {
        return describe(mediaType, grant.caption)
    }
    // A blank label counts as absent. For example, label "  " with a null field returns "Champ".
    var label = grant.label
    if (label != null) {
        if (label.isBlank()) {
            label = null
        }
        if (label != null) {
            return label
        }
    }
    val field = grant.field
    // The field name goes through fieldLabel. If no media type, label or field is present, the
    // fixed text "Champ" is returned.
    if (field != null) {
        return fieldLabel(field)
    }
    return "Champ"
}
