/*
 * Returns the shared SubscriptionsMineDtoSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class SubscriptionsMineCompanion {
    public final KSerializer serializer() {
        return SubscriptionsMineDtoSerializer.INSTANCE;
    }
}
