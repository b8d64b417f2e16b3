/*
 * Immutable chat list entry holding a count, with value equality so separators with the same count
 * compare equal and hash alike.
 */
package app.chat;


public final class UnreadSeparatorItem implements ChatListItem {

    public final int count;

    public UnreadSeparatorItem(int count) {
        this.count = count;
    }

    /** The count under the name the list's rows read. */
    public int getUnreadCount() {
        return count;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality looks only at count: UnreadSeparatorItem(3) equals another with 3 but not one
        // with 4.
        return (obj instanceof UnreadSeparatorItem) && this.count == ((UnreadSeparatorItem) obj).count;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.count);
    }

    @Override
    public final String toString() {
        return "UnreadSeparator(count=" + this.count + ")";
    }
}
