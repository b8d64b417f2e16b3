/*
 * Holds one sticker category tab: its id, its display label and its emoji icon.
 */
package app.chat

data class StickerCategoryTab(
    val id: String,
    val label: String,
    val icon: String,
)
