/*
 * Returns the shared PendingSubscriptionDtoSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class PendingSubscriptionCompanion {
    public final KSerializer serializer() {
        return PendingSubscriptionDtoSerializer.INSTANCE;
    }
}
