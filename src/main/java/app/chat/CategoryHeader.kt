/*
 * Wraps one CallRequest so it can appear in a list as a ContentItem.
 */
package app.chat

data class Header(val entry: CallRequest) : ContentItem
