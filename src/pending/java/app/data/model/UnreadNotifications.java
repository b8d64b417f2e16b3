/*
 * Wraps a single unread count, stored as a double, and the Companion pairs it with
 * UnreadNotificationsDtoSerializer. The only constructor takes the bitmask, so a count whose bit
 * is clear reads 0.0, exactly like an explicit zero.
 */
package app.data.model;

import app.serialization.Serializable2;

@Serializable2
public final class UnreadNotifications {
    public static final UnreadNotificationsCompanion Companion = new UnreadNotificationsCompanion();
    public final double count;

    // Bit 0 of seen marks whether count was decoded.
    public UnreadNotifications(int seen, double count) {
        if ((seen & 1) == 0) {
            this.count = 0.0;
            return;
        }
        this.count = count;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UnreadNotifications)) {
            return false;
        }
        UnreadNotifications that = (UnreadNotifications) other;
        // Double.compare makes NaN equal to NaN and keeps 0.0 apart from -0.0, matching
        // Double.hashCode.
        return Double.compare(count, that.count) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(count);
    }

    @Override
    public final String toString() {
        // Prints the label UnreadNotificationsDto followed by the count.
        return "UnreadNotificationsDto(count=" + count + ")";
    }
}
