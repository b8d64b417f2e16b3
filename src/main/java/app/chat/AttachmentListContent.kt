/*
 * Renders one cell of a picker list for a given index, picking the layout by kind: 0 for mixed
 * content items, 1 for bare emoji entries, 2 for sticker tiles, and any other value for thread
 * summary rows. Every tap ends in the one onAction callback. Emoji cells hand it the emoji's char
 * string, while StickerTap hands it the Sticker or ThreadSummaryDto itself. Stickers are drawn by
 * AssetImage, which turns an asset path into a file URL for RemoteImage.
 */
package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.ThreadSummaryRow
import app.data.model.ThreadSummaryDto
import app.theme.LocalAppColors

/**
 * Item content for the picker lists; [kind] selects how the item at an index of [items] is rendered.
 */
class AttachmentListContent(
    private val items: List<*>,
    private val onAction: (Any?) -> Unit,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(scope: Any, index: Int) {
        when (kind) {
            0 -> { // Labelled items and emojis
                // The cast throws if an item is not a ContentItem, and a ContentItem that is
                // neither Emoji nor EmojiLike renders nothing.
                val item = items[index] as ContentItem
                when (item) {
                    is Emoji -> EmojiCell(item.entry, onAction)
                    is EmojiLike -> {
                        // An EmojiLike item shows its entry's label as a full-width header text,
                        // not as a tappable cell.
                        val glyph = item.entry.label
                        Text(
                            glyph,
                            Modifier.fillMaxWidth(1.0f).padding(start = 4.dp, top = 8.dp, bottom = 2.dp),
                            LocalAppColors.current.textSecondary,
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                }
            }
            1 -> { // Emoji entries
                val entry = items[index] as EmojiEntry
                EmojiCell(entry, onAction)
            }
            2 -> { // Sticker tiles
                val sticker = items[index] as Sticker
                val tileMod = Modifier.aspectRatio(1.0f).clip(MaterialTheme.shapes.medium)
                val onTap = remember(onAction, sticker) { StickerTap(2, onAction, sticker) }
                // Clipping before clickable keeps the tap ripple inside the rounded tile. The
                // padding after it insets the image by 4 dp while the whole tile stays tappable.
                val stickerClickable = tileMod.clickable(onClick = onTap).padding(4.dp)
                Box(stickerClickable, contentAlignment = Alignment.Center) {
                    AssetImage(
                        Modifier.fillMaxSize(),
                        "stickers/" + sticker.file,
                        sticker.label,
                    )
                }
            }
            else -> { // Summary rows
                val summary = items[index] as ThreadSummaryDto
                // Keyed like the sticker handler, so a new tap object is made only when the
                // callback or the summary changes.
                val onClick = remember(onAction, summary) { StickerTap(5, onAction, summary) }
                ThreadSummaryRow(summary, onClick)
            }
        }
    }
}

/** A tap on a picker item (2 a sticker, 5 a thread): hands the item to the list's action. */
class StickerTap(private val kind: Int, private val onAction: (Any?) -> Unit, private val item: Any?) : () -> Unit {
    override fun invoke() = onAction(item)
}

/** An image of the app's assets. */
@Composable
fun AssetImage(modifier: Modifier, path: String, label: String) =
    app.ui.RemoteImage("file:///android_asset/$path", label, modifier, androidx.compose.ui.layout.ContentScale.Fit)

/** An emoji of the picker: a tap hands it on. */
@Composable
fun EmojiCell(entry: EmojiEntry, onPick: (String) -> Unit) {
    Box(Modifier.aspectRatio(1f).clickable { onPick(entry.char) }, contentAlignment = Alignment.Center) {
        Text(entry.char, fontSize = 26.sp)
    }
}
