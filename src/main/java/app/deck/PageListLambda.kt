package app.deck

import android.graphics.pdf.PdfRenderer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.data.model.PublicProfileDto
import app.filter.SingleArgAction
import app.filter.ViewModelAction
import app.pdf.PageImage as renderPages
import app.ui.profile.FavoriteCard
import kotlinx.coroutines.sync.Mutex as SyncState

// Lazy list item content: kind 0 renders a profile card, any other kind a PDF page.
class PageListLambda(
    private val items: List<Any?>,
    private val primary: Any?,
    private val secondary: Any?,
    private val kind: Int,
) {
    /**
     * The item at [idx]. primary and secondary are cast to different types per kind, so the
     * constructor arguments must match kind.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun LazyItemScope.Content(idx: Int) {
        when (kind) {
            0 -> {
                    // For kind 0, items must hold PublicProfileDto. Any other element type throws
                    // ClassCastException here.
                    val profile = items[idx] as PublicProfileDto
                    val onProfileClick = primary as Function1<Any?, Any?>
                    // The click action is rebuilt when either the handler or the profile changes,
                    // so a reused item never calls back with an earlier profile.
                    val onClick = remember(onProfileClick, profile) { SingleArgAction(onProfileClick, profile, 1) }
                    val viewModel = secondary as DeckViewModel
                    val onSync = remember(viewModel, profile) { ViewModelAction(4, viewModel, profile) }
                    FavoriteCard(profile, { onClick() }, onSync)
            }
            else -> {
                    // For other kinds, items hold page numbers, primary a PdfRenderer and
                    // secondary a SyncState.
                    val pageIndex = items[idx] as Number
                    renderPages(primary as PdfRenderer, secondary as SyncState, pageIndex.toInt())
            }
        }
    }
}
