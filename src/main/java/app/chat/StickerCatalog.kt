/*
 * Provides the fixed sticker category tabs and loads the sticker list from the app's bundled
 * stickers/stickers.json. The list is decoded once and then cached for every later call.
 */
package app.chat

import android.content.Context
import kotlinx.serialization.json.Json

object StickerCatalog {
    val CATEGORIES: List<StickerCategoryTab> = listOf(
        StickerCategoryTab(id = "amour", label = "Amour", icon = "❤️"),
        StickerCategoryTab(id = "salutations", label = "Salutations", icon = "👋"),
        StickerCategoryTab(id = "émotions", label = "Émotions", icon = "😊"),
        StickerCategoryTab(id = "fête", label = "Fête", icon = "🎉"),
    )

    /**
     * Volatile lets the unlocked first check see a list published by another thread.
     */
    @Volatile
    private var cachedStickers: List<Sticker>? = null
    private val json = Json { ignoreUnknownKeys = true }

    fun loadStickers(context: Context): List<Sticker> {
        cachedStickers?.let { return it }
        synchronized(this) {
            // The check is repeated inside the lock, so two threads that both missed the cache
            // decode the file only once.
            cachedStickers?.let { return it }
            val loaded = runCatching {
                context.assets.open("stickers/stickers.json").use { input ->
                    val text = input.readBytes().toString(Charsets.UTF_8)
                    json.decodeFromString(StickerManifest.serializer(), text).stickers
                }
            }.getOrDefault(emptyList())
            cachedStickers = loaded
            return loaded
        }
    }
}
