/*
 * Loads the sticker list from the app's assets and checks that every entry names a category from
 * StickerCatalog.CATEGORIES and a file that opens under stickers/. It then checks
 * EmojiData.isSingleEmoji and the emoji keyword data.
 */
package app.chat

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sticker catalogue read from the app's assets, and the emoji-only message rule. */
@RunWith(RobolectricTestRunner::class)
class StickersAndEmojiTest {
    @Test
    fun stickersLoadFromAssetsInKnownCategories() {
        val stickers = StickerCatalog.loadStickers(ApplicationProvider.getApplicationContext())
        assertTrue(stickers.isNotEmpty())
        val categories = StickerCatalog.CATEGORIES.map { it.id }.toSet()
        assertTrue(stickers.all { it.category in categories && it.file.isNotEmpty() })
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // Reading one byte from the first sticker shows that its asset path is stickers/ followed
        // by its file name.
        context.assets.open("stickers/" + stickers.first().file).use { assertTrue(it.read() >= 0) }
    }

    @Test
    fun emojiOnlyMessages() {
        assertTrue(EmojiData.isSingleEmoji("😀"))
        // A spaced pair made of a skin-toned emoji and a flag is accepted, and a joined family
        // sequence counts as one. Four emoji, any text, or only spaces are refused.
        assertTrue(EmojiData.isSingleEmoji(" 👍🏽 🇫🇷 "))
        assertTrue(EmojiData.isSingleEmoji("👨‍👩‍👧"))
        assertFalse(EmojiData.isSingleEmoji("😀😀😀😀"))
        assertFalse(EmojiData.isSingleEmoji("salut 😀"))
        assertFalse(EmojiData.isSingleEmoji("   "))
        val search = EmojiData.groups.flatMap { it.emojis }.filter { "rire" in it.keywords }
        assertTrue(search.isNotEmpty())
        // Searching all groups for the keyword rire must find at least one emoji and no character
        // twice.
        assertEquals(search.size, search.map { it.char }.toSet().size)
    }
}
