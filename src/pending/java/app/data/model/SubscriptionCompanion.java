/*
 * Returns the shared SubscriptionDtoSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class SubscriptionCompanion {
    public final KSerializer serializer() {
        return SubscriptionDtoSerializer.INSTANCE;
    }
}
