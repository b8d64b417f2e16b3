/*
 * Declares an empty interface with no members to implement.
 */
package app.chat;

public interface ChatEventMarker {
}
