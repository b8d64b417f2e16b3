/*
 * Creates the NotificationChannel3 singleton, an EnumSerializer named "NotificationChannel" over
 * NotificationChannel2 entries with NotificationChannel2.UNKNOWN; NotificationChannelCompanion
 * returns it.
 */
package app.data.model;

import app.time.EnumSerializer;
import java.util.List;

public final class NotificationChannel3 extends EnumSerializer {
    public static final NotificationChannel3 INSTANCE = new NotificationChannel3("NotificationChannel", NotificationChannel2.getEntries(), NotificationChannel2.UNKNOWN);

    public NotificationChannel3(String str, List list, Enum notificationChannel2) {
        super(str, list, notificationChannel2);
    }
}
