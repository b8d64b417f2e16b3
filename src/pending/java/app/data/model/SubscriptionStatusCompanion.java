/*
 * Returns the shared SubscriptionStatusSerializer INSTANCE as this companion's KSerializer.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class SubscriptionStatusCompanion {
    public final KSerializer serializer() {
        return SubscriptionStatusSerializer.INSTANCE;
    }
}
