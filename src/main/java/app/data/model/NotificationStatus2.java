/*
 * Creates the NotificationStatus2 singleton, an EnumSerializer named "NotificationStatus" over
 * NotificationStatus entries with NotificationStatus.UNKNOWN; NotificationStatusCompanion returns
 * it.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class NotificationStatus2 extends EnumSerializer {
    public static final NotificationStatus2 INSTANCE = new NotificationStatus2("NotificationStatus", NotificationStatus.getEntries(), NotificationStatus.UNKNOWN);

    public NotificationStatus2(String str, List list, Enum notificationStatus) {
        super(str, list, notificationStatus);
    }
}
