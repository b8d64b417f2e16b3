package app.chat

/**
 * An emoji entry as an item of a picker list.
 */
data class Emoji(val entry: EmojiEntry) : ContentItem
