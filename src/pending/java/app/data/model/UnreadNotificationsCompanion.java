/*
 * Returns the shared UnreadNotificationsDtoSerializer INSTANCE through
 * UnreadNotifications.Companion.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class UnreadNotificationsCompanion {
    public final KSerializer serializer() {
        return UnreadNotificationsDtoSerializer.INSTANCE;
    }
}
