/*
 * Returns NotificationStatus2.INSTANCE, the enum serializer built over NotificationStatus entries.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class NotificationStatusCompanion {
    public final KSerializer serializer() {
        return NotificationStatus2.INSTANCE;
    }
}
