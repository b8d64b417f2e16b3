/*
 * Marker type with no members; UnreadSeparatorItem implements it as a chat list entry.
 */
package app.chat;

public interface ChatListItem {
}
