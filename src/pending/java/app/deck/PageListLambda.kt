package app.deck

import android.graphics.pdf.PdfRenderer
import androidx.compose.runtime.Composer
import app.chat2.ChatComponents
import app.data.model.PublicProfileDto
import app.filter.SingleArgAction
import app.filter.ViewModelAction
import app.pdf.renderPages
import kotlin.jvm.internal.Lambda
import sync.SyncState

// Lazy list item content: kind 0 renders a profile card, any other kind a PDF page.
class PageListLambda(
    private val items: List<Any?>,
    private val primary: Any?,
    private val secondary: Any?,
    private val kind: Int,
) :
    Lambda<Unit>(4), Function4<Any?, Any?, Any?, Any?, Unit> {
    /**
     * p1 is the item scope, p2 the index, p3 the Composer and p4 the caller's change flags.
     * primary and secondary are cast to different types per kind, so the constructor arguments
     * must match kind.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        when (kind) {
            0 -> {
                val idx = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                // Change flags for the item scope and the index.
                var dirty = changed
                // Bits 6 hold the state of the scope. composer.changed is asked only when the
                // caller left them zero: 4 means changed, 2 means same.
                if ((changed and 6) == 0) {
                    dirty = (if (composer.changed(p1)) 4 else 2) or changed
                }
                // The same rule applies to the index in bits 0x30: 32 means changed, 16 means
                // same.
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(idx)) 32 else 16)
                }
                // The body is skipped only when the masked flags equal 146 (2 or 16 or 0x80). That
                // means both inputs report same, bit 0x80 is set and the lowest bit is clear.
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    // For kind 0, items must hold PublicProfileDto. Any other element type throws
                    // ClassCastException here.
                    val profile = items[idx] as PublicProfileDto
                    composer.startReplaceGroup(-408203909)
                    composer.startReplaceGroup(-1633490746)
                    val onProfileClick = primary as Function1<Any?, Any?>
                    // The click action is rebuilt when either the handler or the profile changes,
                    // so a reused item never calls back with an earlier profile.
                    val clickChanged = composer.changed(onProfileClick) or composer.changedInstance(profile)
                    var clickAction = composer.rememberedValue()
                    if (clickChanged || clickAction === Composer.Empty) {
                        clickAction = SingleArgAction(onProfileClick, profile, 1)
                        composer.updateRememberedValue(clickAction)
                    }
                    val onClick = clickAction as Function0<Unit>
                    composer.endReplaceGroup()
                    // This uses the same key as the group above but is a separate group, so each
                    // remembered action keeps its own slot.
                    composer.startReplaceGroup(-1633490746)
                    val viewModel = secondary as DeckViewModel
                    val syncChanged = composer.changedInstance(viewModel) or composer.changedInstance(profile)
                    var syncAction = composer.rememberedValue()
                    if (syncChanged || syncAction === Composer.Empty) {
                        syncAction = ViewModelAction(4, viewModel, profile)
                        composer.updateRememberedValue(syncAction)
                    }
                    val onSync = syncAction as Function0<Unit>
                    composer.endReplaceGroup()
                    ChatComponents.ProfileCard(profile, onClick, null, true, onSync, composer, 3072, 4)
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val idx = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                // Change flags for the item scope and the index.
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = (if (composer.changed(p1)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(idx)) 32 else 16)
                }
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    // For other kinds, items hold page numbers, primary a PdfRenderer and
                    // secondary a SyncState.
                    val pageIndex = items[idx] as Number
                    composer.startReplaceGroup(2053219911)
                    renderPages(primary as PdfRenderer, secondary as SyncState, pageIndex.toInt(), composer, 0)
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
