package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalShapes
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.actions.StickerTap
import app.components.ThreadSummaryRow
import app.compose.ComposeHelpers
import app.data.model.ThreadSummaryDto
import app.media.AssetImage
import app.theme.LocalAppColors
import app.widgets.EmojiCell
import kotlin.jvm.internal.Lambda

/**
 * Item content for the picker lists; [kind] selects how the item at an index of [items] is rendered.
 */
class AttachmentListContent(
    private val items: List<*>,
    private val onAction: (Any?) -> Unit,
    private val kind: Int,
) : Lambda<Unit>(4), Function4<Any, Int, Composer, Int, Unit> {
    /**
     * One instance serves one list, and kind picks the renderer: 0 is labelled items and emojis, 1
     * is emoji entries, 2 is sticker tiles, and any other value is summary rows. Each branch casts
     * items[index] to its own type. An item of another type throws ClassCastException, and an
     * index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(scope: Any, index: Int, composer: Composer, changed: Int) {
        when (kind) {
            0 -> { // Labelled items and emojis
                var dirty = changed
                // Bits 2/4 record whether scope changed and bits 16/32 whether index changed. They
                // are worked out here only when the caller left them unset.
                if ((changed and 6) == 0) {
                    dirty = (if (composer.changed(scope)) 4 else 2) or changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                // The body is skipped only when the masked flags equal 146: scope unchanged (2),
                // index unchanged (16), the 128 bit set and bit 0 clear.
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    val item = items[index] as ContentItem
                    composer.startReplaceableGroup(2028611784)
                    // Emoji and EmojiLike are the only handled item kinds. Any other ContentItem
                    // throws from noWhenBranchMatched.
                    when (item) {
                        is Emoji -> {
                            composer.startReplaceableGroup(1450928323)
                            EmojiCell(item.entry, onAction, composer, 0)
                            composer.endReplaceableGroup()
                        }
                        is EmojiLike -> {
                            composer.startReplaceableGroup(2028665754)
                            // An EmojiLike shows only its label, as a full-width line in the
                            // secondary text colour, with 8 dp above and 2 dp below.
                            val glyph = item.entry.label
                            val labelStyle = composer.consume(LocalTypography).labelMedium
                            composer.startReplaceableGroup(-1052559168)
                            val appColors = composer.consume(LocalAppColors)
                            composer.endReplaceableGroup()
                            Text(
                                glyph,
                                Modifier.fillMaxWidth(1.0f).padding(start = 4.dp, top = 8.dp, bottom = 2.dp),
                                appColors.textSecondary, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                labelStyle, composer, 48, 0, 65528,
                            )
                            composer.endReplaceableGroup()
                        }
                        else -> throw ComposeHelpers.noWhenBranchMatched(1450912411, composer, false)
                    }
                    composer.endReplaceableGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> { // Emoji entries
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = changed or (if (!composer.changed(scope)) 2 else 4)
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    val entry = items[index] as EmojiEntry
                    composer.startReplaceableGroup(1464691076)
                    EmojiCell(entry, onAction, composer, 0)
                    composer.endReplaceableGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> { // Sticker tiles
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composer.changed(scope)) 4 else 2)
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    val sticker = items[index] as Sticker
                    composer.startReplaceableGroup(1825231904)
                    // The tile is square and clipped to the theme's medium shape. The 4 dp padding
                    // is added after clickable, so the tap area includes it.
                    val tileMod = Modifier.aspectRatio(1.0f).clip(composer.consume(LocalShapes).medium)
                    composer.startReplaceableGroup(-1633490746)
                    // The tap handler is rebuilt only when onAction or the sticker instance
                    // changes. Otherwise the remembered one is reused, so clickable receives the
                    // same lambda.
                    val invalid = composer.changed(onAction) or composer.changedInstance(sticker)
                    var tapAction = composer.rememberedValue()
                    if (invalid || tapAction === Composer.Empty) {
                        tapAction = StickerTap(2, onAction, sticker)
                        composer.updateRememberedValue(tapAction)
                    }
                    val onTap = tapAction as () -> Unit
                    composer.endReplaceableGroup()
                    val stickerClickable = tileMod.clickable(onClick = onTap).padding(4.dp)
                    // The box centres its single child, the image, inside the padded tile.
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = materializeModifier(composer, stickerClickable)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, ComposeUiNode.SetMeasurePolicy, measurePolicy)
                    Updater.set(composer, ComposeUiNode.SetResolvedCompositionLocals, localMap)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written on first insertion, and later only when it differs
                    // from the stored one.
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        ComposeHelpers.applyCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
                    }
                    Updater.set(composer, ComposeUiNode.SetModifier, materialized)
                    // The asset path is "stickers/" plus the file name, so file "cat.webp" gives
                    // "stickers/cat.webp". The label is passed along with it.
                    AssetImage(
                        48, composer, Modifier.fillMaxSize(),
                        "stickers/" + sticker.file,
                        sticker.label,
                    )
                    // Closes the box node opened by startReusableNode. The image must be emitted
                    // before this.
                    composer.endNode()
                    composer.endReplaceableGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> { // Summary rows
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = changed or (if (!composer.changed(scope)) 2 else 4)
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                    val summary = items[index] as ThreadSummaryDto
                    composer.startReplaceableGroup(-1386217513)
                    composer.startReplaceableGroup(-1633490746)
                    // This follows the same remember rule as the sticker tap: it is rebuilt when
                    // onAction or summary changes. Here StickerTap is built with 5 instead of 2.
                    val invalid = composer.changed(onAction) or composer.changedInstance(summary)
                    var clickAction = composer.rememberedValue()
                    if (invalid || clickAction === Composer.Empty) {
                        clickAction = StickerTap(5, onAction, summary)
                        composer.updateRememberedValue(clickAction)
                    }
                    val onClick = clickAction as () -> Unit
                    composer.endReplaceableGroup()
                    ThreadSummaryRow(summary, onClick, composer, 0)
                    composer.endReplaceableGroup()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
