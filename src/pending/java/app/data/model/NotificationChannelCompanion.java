/*
 * Returns NotificationChannel3.INSTANCE, the enum serializer built over NotificationChannel2
 * entries.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class NotificationChannelCompanion {
    public final KSerializer serializer() {
        return NotificationChannel3.INSTANCE;
    }
}
