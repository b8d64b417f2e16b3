/*
 * Holds one emoji category: its id, label, icon string and emoji entries.
 */
package app.chat

data class EmojiCategory(val id: String, val label: String, val icon: String, val emojis: List<EmojiEntry>)
