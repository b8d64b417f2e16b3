package app.chat

/**
 * Also the element type of the decoded sticker manifest's stickers list.
 */
data class StickerCategoryTab(
    val id: String,
    val label: String,
    val icon: String,
)
