/*
 * Holds one emoji character together with its keyword strings.
 */
package app.chat

data class EmojiEntry(val char: String, val keywords: List<String>)
