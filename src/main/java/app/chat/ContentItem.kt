package app.chat

/**
 * An item of the emoji picker's list: an emoji ([Emoji]) or a category header ([Header]).
 */
sealed interface ContentItem

/** The emoji category, as the picker's header and jump code call it. */
typealias CallRequest = EmojiCategory

/** The category header item, as the picker's list content calls it. */
typealias EmojiLike = Header
