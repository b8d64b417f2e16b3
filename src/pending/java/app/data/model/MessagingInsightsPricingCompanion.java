/*
 * Returns the shared MessagingInsightsPricingDtoSerializer INSTANCE as this companion's
 * KSerializer, on every call.
 */
package app.data.model;

import kotlinx.serialization.KSerializer;

public final class MessagingInsightsPricingCompanion {
    public final KSerializer serializer() {
        return MessagingInsightsPricingDtoSerializer.INSTANCE;
    }
}
